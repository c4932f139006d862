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
public final class EventEntryRenderer implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $r8$classId;
    public final List $presets;
    public final int $index;
    public final AccentCallbacks $onSelect;
    public final Map $eventMap;
    public final PrefsStore $prefs;
    public final MutableState $enablePulse;
    public final MutableFloatState $pulseDuration;
    public final MutableFloatState $pulseDelay;
    public final MutableFloatState $springStiffness;
    public final MutableFloatState $springDamping;
    public final MutableFloatState $offsetX;
    public final MutableFloatState $offsetY;
    public final MutableIntState $easingIndex;
    public final MutableFloatState $scale;
    public final MutableFloatState $alphaValue;
    public final MutableFloatState $bubbleSpeed;
    public final MutableFloatState $bubbleGap;
    public final MutableIntState $bubbleIndex;

    public EventEntryRenderer(List presets, int index, AccentCallbacks onSelect, Map eventMap, PrefsStore prefs, MutableState enablePulse, MutableFloatState pulseDuration, MutableFloatState pulseDelay, MutableFloatState springStiffness, MutableFloatState springDamping, MutableFloatState offsetX, MutableFloatState offsetY, MutableIntState easingIndex, MutableFloatState scale, MutableFloatState alphaValue, MutableFloatState bubbleSpeed, MutableFloatState bubbleGap, MutableIntState bubbleIndex, int classId) {
        this.$r8$classId = classId;
        this.$presets = presets;
        this.$index = index;
        this.$onSelect = onSelect;
        this.$eventMap = eventMap;
        this.$prefs = prefs;
        this.$enablePulse = enablePulse;
        this.$pulseDuration = pulseDuration;
        this.$pulseDelay = pulseDelay;
        this.$springStiffness = springStiffness;
        this.$springDamping = springDamping;
        this.$offsetX = offsetX;
        this.$offsetY = offsetY;
        this.$easingIndex = easingIndex;
        this.$scale = scale;
        this.$alphaValue = alphaValue;
        this.$bubbleSpeed = bubbleSpeed;
        this.$bubbleGap = bubbleGap;
        this.$bubbleIndex = bubbleIndex;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$r8$classId) {
            case 0: {
                // index must lie within presets, or get throws before anything is applied.
                String key = (String) ((Map.Entry) this.$presets.get(this.$index)).getKey();
                // The preset is applied before onChanged, so the callback sees the new values.
                AnimationSettingsScreenKt.applyPreset(this.$eventMap, this.$prefs, this.$enablePulse, this.$pulseDuration, this.$pulseDelay, this.$springStiffness, this.$springDamping, this.$offsetX, this.$offsetY, this.$easingIndex, this.$scale, this.$alphaValue, this.$bubbleSpeed, this.$bubbleGap, this.$bubbleIndex, key);
                this.$onSelect.onChanged();
                break;
            }
            default: {
                // The other branch reads the entry after index, so index must be at most size
                // minus 2. For example, with 4 presets, index 2 applies the entry at position 3.
                String key = (String) ((Map.Entry) this.$presets.get(this.$index + 1)).getKey();
                AnimationSettingsScreenKt.applyPreset(this.$eventMap, this.$prefs, this.$enablePulse, this.$pulseDuration, this.$pulseDelay, this.$springStiffness, this.$springDamping, this.$offsetX, this.$offsetY, this.$easingIndex, this.$scale, this.$alphaValue, this.$bubbleSpeed, this.$bubbleGap, this.$bubbleIndex, key);
                this.$onSelect.onChanged();
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
