/*
 * Restores the island animation settings to defaults: it deletes every stored animation key,
 * copies the "Default" preset into each state holder the caller passed, and finally notifies the
 * accent callback. Removing the keys rather than writing values means later reads get whatever
 * fallback their readers use.
 */
package app.ui.composables

import app.island.PrefsStore
import app.prefs.AccentCallbacks
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ResetAnimationsAction(
    private val prefs: PrefsStore,
    private val presets: Map<String, AnimPresetValues>,
    private val onReset: AccentCallbacks,
    private val customAnimEnabled: MutableState<Boolean>,
    private val selectedPreset: MutableState<String>,
    private val expandStiffness: MutableFloatState,
    private val expandDamping: MutableFloatState,
    private val collapseStiffness: MutableFloatState,
    private val collapseDamping: MutableFloatState,
    private val squashExpand: MutableFloatState,
    private val squashCollapse: MutableFloatState,
    private val squashDuration: MutableIntState,
    private val cornerStiffness: MutableFloatState,
    private val pressScale: MutableFloatState,
    private val bubbleStiffness: MutableFloatState,
    private val bubbleGap: MutableFloatState,
    private val contentFadeDur: MutableIntState
) : () -> Unit {
    override fun invoke() {
        prefs.prefs.edit().apply {
            remove("anim_use_custom")
            remove("anim_expand_stiffness"); remove("anim_expand_damping")
            remove("anim_collapse_stiffness"); remove("anim_collapse_damping")
            remove("anim_squash_expand"); remove("anim_squash_collapse")
            remove("anim_corner_stiffness"); remove("anim_preset")
            remove("anim_squash_duration"); remove("anim_press_scale")
            remove("anim_bubble_stiffness"); remove("anim_bubble_gap")
            remove("anim_content_fade")
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the states below can be set without waiting.
            apply()
        }
        customAnimEnabled.value = false
        // Throws a NullPointerException if the map has no "Default" entry, after the keys have
        // already been removed.
        val defaults = presets["Default"]!!
        selectedPreset.value = "Default"
        expandStiffness.floatValue = defaults.expandStiffness
        expandDamping.floatValue = defaults.expandDamping
        collapseStiffness.floatValue = defaults.collapseStiffness
        collapseDamping.floatValue = defaults.collapseDamping
        squashExpand.floatValue = defaults.squashExpand
        squashCollapse.floatValue = defaults.squashCollapse
        squashDuration.intValue = defaults.squashDuration
        cornerStiffness.floatValue = defaults.cornerStiffness
        pressScale.floatValue = defaults.pressScale
        bubbleStiffness.floatValue = defaults.bubbleStiffness
        bubbleGap.floatValue = defaults.bubbleGap
        // The fade duration holder is filled from the preset's contentFadeSpeed field.
        contentFadeDur.intValue = defaults.contentFadeSpeed
        // Called last so the listener sees every state already reset.
        onReset.onChanged()
    }
}
