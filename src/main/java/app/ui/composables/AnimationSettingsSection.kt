/*
 * Holds ten pieces of mutable animation state and, when invoked as a composable inside a column,
 * reads each one's current value and passes them all positionally to AnimationPreview.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class AnimationSettingsSection(
    private val expandStiffness: MutableFloatState,
    private val expandDamping: MutableFloatState,
    private val collapseStiffness: MutableFloatState,
    private val collapseDamping: MutableFloatState,
    private val squashExpand: MutableFloatState,
    private val squashCollapse: MutableFloatState,
    private val squashDuration: MutableIntState,
    private val cornerStiffness: MutableFloatState,
    private val pressScale: MutableFloatState,
    private val useCustom: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Reading the values here, during composition, makes this call recompose whenever any
        // setting changes; the argument order has to match AnimationPreview's parameter order.
        AnimationPreview(
            expandStiffness.floatValue,
            expandDamping.floatValue,
            collapseStiffness.floatValue,
            collapseDamping.floatValue,
            squashExpand.floatValue,
            squashCollapse.floatValue,
            squashDuration.intValue,
            cornerStiffness.floatValue,
            pressScale.floatValue,
            useCustom.value
        )
    }
}
