/*
 * Connects a BackEventInput to the platform OnBackInvokedDispatcher. It registers its callback at
 * the given priority while enabled and removes it when disabled.
 */
package backevent;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class ApiBackCallback extends BackEventInput {
    public final OnBackInvokedDispatcher backDispatcher;
    public final int priority;
    public final OnBackInvokedCallback callback;
    /**
     * Tracks registration so that repeated setEnabled calls with the same value never register or
     * unregister the callback twice.
     */
    public boolean registered;

    public ApiBackCallback(OnBackInvokedDispatcher dispatcher, int priority) {
        this.backDispatcher = dispatcher;
        this.priority = priority;
        // Android 13 gets a plain callback; other versions use CompatBackCallback.
        this.callback = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
                ? this::invokeCallback
                : new CompatBackCallback(this);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only a real change acts. Enabling an unregistered callback registers it, disabling a
        // registered one unregisters it, and anything else does nothing.
        if (enabled && !this.registered) {
            this.backDispatcher.registerOnBackInvokedCallback(this.priority, this.callback);
            this.registered = true;
        } else if (!enabled && this.registered) {
            this.backDispatcher.unregisterOnBackInvokedCallback(this.callback);
            this.registered = false;
        }
    }
}
