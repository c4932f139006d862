/*
 * Serves as a click handler that drives the shared NavController. navigate pushes the named route
 * onto the back stack, and popBackStack removes the top entry.
 */
package app.ui.composables;

/**
 * Navigation action: kind 0 and 5 open event settings, 1 opens animation settings, 2 opens
 * config settings, and 3, 4 or any other value go back (popBackStack).
 */
public final class OpenSettingsAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final androidx.navigation.NavController navController;

    public OpenSettingsAction(androidx.navigation.NavController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                // The route strings must match destinations registered in the navigation graph; an
                // unknown route makes navigate throw IllegalArgumentException.
                this.navController.navigate("event_settings");
                break;
            case 1:
                this.navController.navigate("animation_settings");
                break;
            case 2:
                this.navController.navigate("config_settings");
                break;
            case 3:
                // popBackStack returns false and changes nothing when there is no entry to pop,
                // and that result is ignored here.
                this.navController.popBackStack();
                break;
            case 4:
                this.navController.popBackStack();
                break;
            case 5:
                this.navController.navigate("event_settings");
                break;
            default:
                this.navController.popBackStack();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
