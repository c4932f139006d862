/*
 * Destination marked FloatingWindow that carries a three-argument content function. Each new
 * instance also gets a DialogProperties created with its defaults. DialogNavigator creates these
 * destinations.
 */
package app.flow;

import androidx.compose.ui.window.DialogProperties;

import kotlin.jvm.functions.Function3;

import androidx.navigation.FloatingWindow;
import androidx.navigation.NavDestination;

public final class DialogDestination extends NavDestination implements FloatingWindow {

    public final Function3 dialogContent;

    public final DialogProperties dialogProperties;

    public DialogDestination(DialogNavigator navigator, Function3 dialogContent) {
        super(navigator);
        this.dialogProperties = new DialogProperties();
        this.dialogContent = dialogContent;
    }
}
