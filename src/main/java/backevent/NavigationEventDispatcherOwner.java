/*
 * Gives access to the androidx NavigationEventDispatcher, not this package's class of that name.
 */
package backevent;

import androidx.navigationevent.NavigationEventDispatcher;

public interface NavigationEventDispatcherOwner {
    public NavigationEventDispatcher getNavigationEventDispatcher();
}
