/*
 * Base for back-event sources that hold a NavigationEventDispatcher. invokeCallback starts a
 * gesture first if none is in progress. If this input is the active one at priority -1, it then
 * clears the queue, runs the chosen handler and publishes IdleState.IDLE.
 */
package backevent;

import b.c0_2;
import b.w;
import b.x;
import b.z_2;
import d.a_2;
import x4.s0_2;

public abstract class BackEventInput {
    public boolean enabled;
    public NavigationEventDispatcher dispatcher;

    /**
     * The default does nothing, and subclasses override it.
     */
    public void setEnabled(boolean value) {
    }

    // Completes the current back gesture and returns the dispatcher state to idle.
    public final void invokeCallback() {
        NavigationEventDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            if (!this.enabled) {
                dispatcher.dispatchStart(this, null);
            }
            ScreenUpdater queue = dispatcher.inputState;
            z_2 registry = dispatcher.backDispatcher;
            // When another input or priority is active, the queue is left untouched, but enabled
            // is still reset below.
            if (this.equals(queue.activeInput) && -1 == queue.activePriority) {
                w entry = queue.pendingCallback;
                if (entry == null) {
                    entry = queue.callbackFor(-1);
                }
                // Queue state is cleared before the handler runs, so the queue is already empty
                // while the handler executes.
                queue.pendingCallback = null;
                queue.activePriority = 0;
                queue.activeInput = null;
                if (entry == null) {
                    ((c0_2) registry.c).a.run();
                } else {
                    switch (entry.d) {
                        case 0:
                            ((x) entry.e).b();
                            break;
                        default:
                            ((a_2) entry.e).g();
                            break;
                    }
                }
                s0_2 stateFlow = queue.stateFlow;
                stateFlow.j(null, IdleState.IDLE);
            }
            this.enabled = false;
        } else {
            throw new IllegalStateException("This input is not added to any dispatcher.");
        }
    }
}
