package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

import java.util.List;
import java.util.Map;

/**
 * Applies a preset chosen by its position in the preset list, then notifies the selection
 * callback.
 */
public final class ApplyPresetAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    /**
     * Entries are read by position, so the list's order decides which preset each index applies.
     */
    public final List presetEntries;
    public final int index;
    public final AccentCallbacks onSelect;
    public final Map presets;
    public final PrefsStore prefs;
    public final MutableState selectedPresetState;
    public final MutableFloatState expandStiffnessState;
    public final MutableFloatState expandDampingState;
    public final MutableFloatState collapseStiffnessState;
    public final MutableFloatState collapseDampingState;
    public final MutableFloatState squashExpandState;
    public final MutableFloatState squashCollapseState;
    public final MutableIntState squashDurationState;
    public final MutableFloatState cornerStiffnessState;
    public final MutableFloatState pressScaleState;
    public final MutableFloatState bubbleStiffnessState;
    public final MutableFloatState bubbleGapState;
    public final MutableIntState contentFadeDurState;

    /**
     * Arguments follow the field order with kind last; presetEntries must hold Map.Entry items
     * whose keys are Strings, since each key is cast and passed to applyPreset.
     */
    public ApplyPresetAction(List presetEntries, int index, AccentCallbacks onSelect, Map presets, PrefsStore prefs, MutableState selectedPresetState, MutableFloatState expandStiffnessState, MutableFloatState expandDampingState, MutableFloatState collapseStiffnessState, MutableFloatState collapseDampingState, MutableFloatState squashExpandState, MutableFloatState squashCollapseState, MutableIntState squashDurationState, MutableFloatState cornerStiffnessState, MutableFloatState pressScaleState, MutableFloatState bubbleStiffnessState, MutableFloatState bubbleGapState, MutableIntState contentFadeDurState, int kind) {
        this.kind = kind;
        this.presetEntries = presetEntries;
        this.index = index;
        this.onSelect = onSelect;
        this.presets = presets;
        this.prefs = prefs;
        this.selectedPresetState = selectedPresetState;
        this.expandStiffnessState = expandStiffnessState;
        this.expandDampingState = expandDampingState;
        this.collapseStiffnessState = collapseStiffnessState;
        this.collapseDampingState = collapseDampingState;
        this.squashExpandState = squashExpandState;
        this.squashCollapseState = squashCollapseState;
        this.squashDurationState = squashDurationState;
        this.cornerStiffnessState = cornerStiffnessState;
        this.pressScaleState = pressScaleState;
        this.bubbleStiffnessState = bubbleStiffnessState;
        this.bubbleGapState = bubbleGapState;
        this.contentFadeDurState = contentFadeDurState;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Kind 0 applies the entry at index; any other kind applies the entry after it.
        switch (this.kind) {
            case 0: {
                // index must lie within presetEntries, or get throws before anything is applied.
                String key = (String) ((Map.Entry) this.presetEntries.get(this.index)).getKey();
                // The preset is applied before onChanged, so the callback sees the new values.
                AnimationSettingsScreenKt.applyPreset(this.presets, this.prefs, this.selectedPresetState, this.expandStiffnessState, this.expandDampingState, this.collapseStiffnessState, this.collapseDampingState, this.squashExpandState, this.squashCollapseState, this.squashDurationState, this.cornerStiffnessState, this.pressScaleState, this.bubbleStiffnessState, this.bubbleGapState, this.contentFadeDurState, key);
                // onSelect is an AccentCallbacks, so onChanged gives the 10 ms haptic tick when
                // haptics are on.
                this.onSelect.onChanged();
                break;
            }
            default: {
                // The other branch reads the entry after index, so index must be at most size
                // minus 2. For example, with 4 presets, index 2 applies the entry at position 3.
                String key = (String) ((Map.Entry) this.presetEntries.get(this.index + 1)).getKey();
                AnimationSettingsScreenKt.applyPreset(this.presets, this.prefs, this.selectedPresetState, this.expandStiffnessState, this.expandDampingState, this.collapseStiffnessState, this.collapseDampingState, this.squashExpandState, this.squashCollapseState, this.squashDurationState, this.cornerStiffnessState, this.pressScaleState, this.bubbleStiffnessState, this.bubbleGapState, this.contentFadeDurState, key);
                this.onSelect.onChanged();
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
