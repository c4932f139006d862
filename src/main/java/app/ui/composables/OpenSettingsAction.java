package app.ui.composables;

/**
 * Navigation action: classId 0 and 5 open event settings, 1 opens animation settings, 2 opens
 * config settings, and 3, 4 or any other value go back (popBackStack).
 */
public final class OpenSettingsAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $r8$classId;
    public final androidx.navigation.NavController $onOpenCamera;

    public OpenSettingsAction(androidx.navigation.NavController navController, int i) {
        this.$r8$classId = i;
        this.$onOpenCamera = navController;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$onOpenCamera.navigate("event_settings");
                break;
            case 1:
                this.$onOpenCamera.navigate("animation_settings");
                break;
            case 2:
                this.$onOpenCamera.navigate("config_settings");
                break;
            case 3:
                this.$onOpenCamera.popBackStack();
                break;
            case 4:
                this.$onOpenCamera.popBackStack();
                break;
            case 5:
                this.$onOpenCamera.navigate("event_settings");
                break;
            default:
                this.$onOpenCamera.popBackStack();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
