/*
 * Selection handler for one IslandEvent. Each instance holds the event it stands for, so invoking
 * it marks that event as selected in the shared state.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.prefs.AccentCallbacks;

/**
 * Writes the captured event into state and then notifies the callback. Both kind branches do
 * the same thing.
 */
public final class StateSetterAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final IslandEvent value;
    public final AccentCallbacks onSelect;
    public final MutableState selectedEvent;

    public StateSetterAction(IslandEvent value, AccentCallbacks onSelect, MutableState selectedEvent, int kind) {
        this.kind = kind;
        this.value = value;
        this.onSelect = onSelect;
        this.selectedEvent = selectedEvent;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                this.selectedEvent.setValue(this.value);
                // onChanged runs after setValue, so the callback already sees the new selection.
                // onSelect is not null-checked and must be non-null.
                this.onSelect.onChanged();
                break;
            default:
                this.selectedEvent.setValue(this.value);
                this.onSelect.onChanged();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
