/*
 * Builder for a ComposeNavDestination under a route. instantiateDestination supplies a destination
 * built from the navigator and content. build takes the base builder's result, casts it, and
 * copies in the four transition specs.
 */
package app.flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import androidx.navigation.NavDestination;
import androidx.navigation.NavDestinationBuilder;
import androidx.navigation.compose.ComposeNavigator;

public final class ComposeNavDestinationBuilder extends NavDestinationBuilder {

    public final ComposeNavigator navigator;
    public final Function4 destinationContent;

    public Function1 enterTransitionSpec;
    public Function1 exitTransitionSpec;
    public Function1 popEnterTransitionSpec;
    public Function1 popExitTransitionSpec;


    public ComposeNavDestinationBuilder(
            ComposeNavigator navigator,
            String route,
            Function4 destinationContent) {
        super(navigator, route);
        this.navigator = navigator;
        this.destinationContent = destinationContent;
    }

    @Override
    public final NavDestination build() {
        // The cast holds because the base build creates its destination through
        // instantiateDestination. Specs changed after build are not seen by the built destination.
        ComposeNavDestination dest = (ComposeNavDestination) super.build();

        dest.enterTransition    = enterTransitionSpec;
        dest.exitTransition     = exitTransitionSpec;
        dest.popEnterTransition = popEnterTransitionSpec;
        dest.popExitTransition  = popExitTransitionSpec;

        return dest;
    }

    @Override
    public final NavDestination instantiateDestination() {
        return new ComposeNavDestination(navigator, destinationContent);
    }
}
