package app.ui.composables

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.island.PrefsStore
import app.prefs.AccentCallbacks

/**
 * Compact height slider handler: writes the value for the selected event, then ticks, as
 * SliderValueChangeLambda does for the expanded sizes.
 */
class SliderChangeHandler(
    private val accent: AccentCallbacks,
    private val prefs: PrefsStore,
    private val state: MutableState<IslandEvent>,
    private val musicCompact: MutableFloatState,
    private val callCompact: MutableFloatState,
    private val recCompact: MutableFloatState,
    private val timerCompact: MutableFloatState,
) : (Float) -> Unit {
    /**
     * Runs on every slider change. The height is written before notifyChanged, so listeners
     * already see the new value.
     */
    override fun invoke(v: Float) {
        setCompactHeight(prefs, state, musicCompact, callCompact, recCompact, timerCompact, v)
        accent.notifyChanged()
    }
}
