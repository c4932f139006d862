package app.ui.composables;

/**
 * Navigation action: classId 0 and 5 open event settings, 1 opens animation settings, 2 opens
 * config settings, and 3, 4 or any other value call l() on the controller.
 */
public final class OpenSettingsAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final c1.e0_2 $onOpenCamera;

    public OpenSettingsAction(c1.e0_2 navController, int i) {
        this.$r8$classId = i;
        this.$onOpenCamera = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                c1.e0_2.k(this.$onOpenCamera, "event_settings");
                break;
            case 1:
                c1.e0_2.k(this.$onOpenCamera, "animation_settings");
                break;
            case 2:
                c1.e0_2.k(this.$onOpenCamera, "config_settings");
                break;
            case 3:
                this.$onOpenCamera.l();
                break;
            case 4:
                this.$onOpenCamera.l();
                break;
            case 5:
                c1.e0_2.k(this.$onOpenCamera, "event_settings");
                break;
            default:
                this.$onOpenCamera.l();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
