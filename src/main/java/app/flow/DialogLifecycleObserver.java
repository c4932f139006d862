/*
 * Keeps a back-stack entry's presence in a shared list in step with lifecycle events. The entry is
 * added on ON_START and removed on ON_STOP, and the contains checks prevent duplicates.
 */
package app.flow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.navigation.NavBackStackEntry;

import java.util.List;

public final class DialogLifecycleObserver implements LifecycleEventObserver {

    public final boolean retainOnStart;
    public final List backStack;
    public final NavBackStackEntry entry;

    public DialogLifecycleObserver(NavBackStackEntry entry, List backStack, boolean retainOnStart) {
        this.retainOnStart = retainOnStart;
        this.backStack = backStack;
        this.entry = entry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        // With retainOnStart, the entry is re-added on every event. On ON_STOP it is added here
        // and removed below, so it still ends up absent.
        if (retainOnStart && !backStack.contains(entry)) {
            backStack.add(entry);
        }

        if (event == Lifecycle.Event.ON_START && !backStack.contains(entry)) {
            backStack.add(entry);
        }

        if (event == Lifecycle.Event.ON_STOP) {
            backStack.remove(entry);
        }
    }
}
