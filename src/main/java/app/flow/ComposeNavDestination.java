/*
 * Navigation destination that carries a four-argument content function and four transition
 * functions. The transitions start null and are filled by ComposeNavDestinationBuilder.build.
 */
package app.flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import androidx.navigation.NavDestination;
import androidx.navigation.compose.ComposeNavigator;

public final class ComposeNavDestination extends NavDestination {

    public final Function4 content;

    public Function1 enterTransition;
    public Function1 exitTransition;
    public Function1 popEnterTransition;
    public Function1 popExitTransition;

    public ComposeNavDestination(
            ComposeNavigator navigator,
            Function4 content) {
        super(navigator);
        this.content = content;
    }
}
