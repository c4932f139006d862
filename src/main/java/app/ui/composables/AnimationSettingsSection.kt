package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Holds the mutable animation settings and renders a preview from them.
 */
class AnimationSettingsSection(
    private val springStiffness: MutableFloatState,
    private val springDamping: MutableFloatState,
    private val durationMillis: MutableFloatState,
    private val delayMillis: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val easingIndex: MutableIntState,
    private val scaleFactor: MutableFloatState,
    private val alphaValue: MutableFloatState,
    private val enabledState: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Each state is read here during composition, so changing any setting recomposes the
        // preview with the new values.
        AnimationPreview(
            springStiffness.floatValue,
            springDamping.floatValue,
            durationMillis.floatValue,
            delayMillis.floatValue,
            offsetX.floatValue,
            offsetY.floatValue,
            easingIndex.intValue,
            scaleFactor.floatValue,
            alphaValue.floatValue,
            enabledState.value
        )
    }
}
