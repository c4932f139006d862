package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.prefs.AccentCallbacks;

/**
 * Writes the captured event into state and then notifies the callback. Both classId branches do
 * the same thing.
 */
public final class StateSetterAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $r8$classId;
    public final IslandEvent $value;
    public final AccentCallbacks $onSelect;
    public final MutableState $enabledState$delegate;

    public StateSetterAction(IslandEvent value, AccentCallbacks accentCallbacks, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$value = value;
        this.$onSelect = accentCallbacks;
        this.$enabledState$delegate = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$enabledState$delegate.setValue(this.$value);
                this.$onSelect.onChanged();
                break;
            default:
                this.$enabledState$delegate.setValue(this.$value);
                this.$onSelect.onChanged();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
