/*
 * Navigation graph created by NavigationNavigator; it adds nothing to NavGraph.
 */
package app.flow;

import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;

public final class NavigationDestination extends NavGraph {
    public NavigationDestination(NavGraphNavigator navigator) {
        super(navigator);
    }
}
