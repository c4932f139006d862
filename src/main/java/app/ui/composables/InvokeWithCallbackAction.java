/*
 * Commits a fixed integer through onValueCommit and then, when a callbacks object was supplied,
 * calls its onChanged. The notification always comes after the commit.
 */
package app.ui.composables;

import app.prefs.AccentCallbacks;

public final class InvokeWithCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 onValueCommit;
    public final int valueToSave;
    public final AccentCallbacks callbacks;

    public InvokeWithCallbackAction(kotlin.jvm.functions.Function1 onValueCommit, int valueToSave, AccentCallbacks callbacks) {
        this.onValueCommit = onValueCommit;
        this.valueToSave = valueToSave;
        this.callbacks = callbacks;
    }

    @Override
    public final kotlin.Unit invoke() {
        this.onValueCommit.invoke(Integer.valueOf(this.valueToSave));
        AccentCallbacks accentCallbacks = this.callbacks;
        // callbacks may be null; in that case only the commit runs.
        if (accentCallbacks != null) {
            accentCallbacks.onChanged();
        }
        return kotlin.Unit.INSTANCE;
    }
}
