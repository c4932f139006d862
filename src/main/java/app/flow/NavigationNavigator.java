package app.flow;

import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.Navigator;
import androidx.navigation.NavigatorProvider;

/**
 * createDestination serves as both factory methods (NavDestination and NavGraph), so destinations
 * and graphs created here are interchangeable.
 */
@Navigator.Name("navigation")
public final class NavigationNavigator extends NavGraphNavigator {

    public NavigationNavigator(NavigatorProvider navigatorProvider) {
        super(navigatorProvider);
    }

    @Override
    public final NavGraph createDestination() {
        return new NavigationDestination(this);
    }
}
