package app.flow;

import navigation.NavGraph;
import navigation.NavGraphNavigator;

/**
 * Used both as a plain destination and as a nested graph by NavigationNavigator.
 */
public final class NavigationDestination extends NavGraph {
    public NavigationDestination(NavGraphNavigator navigator) {
        super(navigator);
    }
}
