/*
 * Navigator for dialog destinations, whose content is NavHostComposables.navHostContentLambda.
 * navigate pushes each entry onto the navigator state in list order and ignores options and
 * extras. popBackStack pops with a transition and then completes the transitions of the entries
 * that follow the popped one.
 */
package app.flow;

import kotlin.collections.CollectionsKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import java.util.Iterator;
import java.util.List;

@Navigator.Name("dialog")
public final class DialogNavigator extends Navigator {

    @Override
    public final NavDestination createDestination() {
        return new DialogDestination(this, NavHostComposables.navHostContentLambda);
    }

    @Override
    public final void navigate(List backStack, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        Iterator it = backStack.iterator();
        while (it.hasNext()) {
            final NavBackStackEntry entry = (NavBackStackEntry) it.next();
            getState().push(entry);
        }
    }

    @Override
    public final void popBackStack(NavBackStackEntry popUpTo, boolean savedState) {
        getState().popWithTransition(popUpTo, savedState);
        // If popUpTo is not among the transitions in progress, indexOf gives -1 and every entry in
        // the loop is marked complete.
        int indexOfFirst = CollectionsKt.indexOf((Iterable) getState().getTransitionsInProgress().getValue(), popUpTo);
        int index = 0;
        for (Object item : (Iterable) getState().getTransitionsInProgress().getValue()) {
            int nextIndex = index + 1;
            // Guards the running index against int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final NavBackStackEntry entry = (NavBackStackEntry) item;
            // Entries after the popped one have finished their transition
            if (index > indexOfFirst) {
                getState().markTransitionComplete(entry);
            }
            index = nextIndex;
        }
    }
}
