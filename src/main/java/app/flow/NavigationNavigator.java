package app.flow;

import navigation.NavDestination;
import navigation.NavGraph;
import navigation.NavGraphNavigator;
import navigation.NavigatorName;
import navigation.NavigatorProvider;

/**
 * Both factory methods return the same type, so destinations and graphs created here are
 * interchangeable.
 */
@NavigatorName("navigation")
public final class NavigationNavigator extends NavGraphNavigator {

    public NavigationNavigator(NavigatorProvider navigatorProvider) {
        super(navigatorProvider);
    }

    @Override
    public final NavDestination createDestination() {
        return new NavigationDestination(this);
    }

    @Override
    public final NavGraph createNavGraph() {
        return new NavigationDestination(this);
    }
}
