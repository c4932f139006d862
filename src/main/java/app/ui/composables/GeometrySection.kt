/*
 * Builds a settings block of five labelled sliders, for vertical offset, horizontal offset, width,
 * height and expanded rounding, and emits them in sequence into the caller's column. Each value
 * lives in a Compose state object handed in by the owner, so reading it during composition makes
 * the block recompose when the value changes. Every slider gets a remembered getter over its state
 * and a remembered change handler built with settingsManager, and all of them share the same
 * backdrop and accentCallbacks. A shared showValues flag decides whether each header also shows
 * the current reading in px.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

/**
 * Holds only references supplied by the caller; the mutable states are owned outside and are read
 * here and handed to the slider and reset helpers.
 */
class GeometrySection(
    private val settingsManager: PrefsStore,
    private val backdrop: Backdrop,
    private val accentCallbacks: AccentCallbacks,
    private val verticalOffset: MutableState<Float>,
    private val showValues: MutableState<Boolean>,
    private val horizontalOffset: MutableState<Float>,
    private val width: MutableState<Float>,
    private val height: MutableState<Float>,
    private val expandedRounding: MutableIntState
) {

    /**
     * Declared as an operator extension on ColumnScope, so it can only be invoked inside a
     * column's content lambda, and its rows, spacers and sliders stack in the order written.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.setting_vertical_offset), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
                // The reset button exists only while the offset is not exactly 0f, so a value such
                // as 0.4f keeps it visible even though the readout shows 0px.
                if (verticalOffset.value != 0f) {
                    IconButton(
                        onClick = remember(settingsManager) { ResetOffsetAction(settingsManager, verticalOffset, 0) },
                        modifier = Modifier.padding(start = 8.dp).size(24.dp)
                    ) { Icon(Icons.Rounded.Refresh, stringResource(R.string.desc_reset), Modifier.size(16.dp), MaterialTheme.colorScheme.primary) }
                }
            }
            // toInt truncates toward zero, so 149.7f reads as 149px and -0.9f reads as 0px.
            if (showValues.value) Text("${verticalOffset.value.toInt()}px", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        // Slider arguments: value getter, change handler that also persists, range, then styling
        LiquidSlider.Slider(remember { StateToggleAction(22, verticalOffset) as () -> Float }, remember(settingsManager) { PrefToggleCallback(settingsManager, verticalOffset, 23) as (Float) -> Unit }, -50f..150f, backdrop = backdrop, hapticsHandler = accentCallbacks)

        Spacer(Modifier.height(10.dp))
        // Same layout as the vertical header: the label and the optional reset button sit on the
        // left, and SpaceBetween pushes the optional readout to the right.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.setting_horizontal_offset), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
                if (horizontalOffset.value != 0f) {
                    IconButton(
                        onClick = remember(settingsManager) { ResetOffsetAction(settingsManager, horizontalOffset, 1) },
                        modifier = Modifier.padding(start = 8.dp).size(24.dp)
                    ) { Icon(Icons.Rounded.Refresh, stringResource(R.string.desc_reset), Modifier.size(16.dp), MaterialTheme.colorScheme.primary) }
                }
            }
            if (showValues.value) Text("${horizontalOffset.value.toInt()}px", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        // Horizontal offset spans -200 to 200, symmetric about zero, while the vertical range
        // above runs from -50 to 150.
        LiquidSlider.Slider(remember { StateToggleAction(23, horizontalOffset) as () -> Float }, remember(settingsManager) { PrefToggleCallback(settingsManager, horizontalOffset, 24) as (Float) -> Unit }, -200f..200f, backdrop = backdrop, hapticsHandler = accentCallbacks)

        Spacer(Modifier.height(10.dp))
        // The width, height and rounding headers have no reset button and align the label and
        // readout to the top, whereas the offset rows center them against the 24dp button.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(stringResource(R.string.setting_width), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
            if (showValues.value) Text("${width.value.toInt()}px", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        // Width is bounded from 100 to 500. The persisting handler is keyed on settingsManager, while
        // the getter is remembered without a key because it only reads width.
        LiquidSlider.Slider(remember { StateToggleAction(24, width) as () -> Float }, remember(settingsManager) { PrefToggleCallback(settingsManager, width, 25) as (Float) -> Unit }, 100f..500f, backdrop = backdrop, hapticsHandler = accentCallbacks)

        Spacer(Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(stringResource(R.string.setting_height), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
            if (showValues.value) Text("${height.value.toInt()}px", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        // Height is bounded from 24 to 120, a narrower span than width's 100 to 500.
        LiquidSlider.Slider(remember { StateToggleAction(21, height) as () -> Float }, remember(settingsManager) { PrefToggleCallback(settingsManager, height, 22) as (Float) -> Unit }, 24f..120f, backdrop = backdrop, hapticsHandler = accentCallbacks)

        Spacer(Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(stringResource(R.string.setting_expanded_rounding), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f), fontSize = 14.sp)
            // Rounding is held as an Int, so the readout prints intValue directly without the
            // toInt truncation used by the Float rows.
            if (showValues.value) Text("${expandedRounding.intValue}px", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        // Because this state is an Int, the slider gets a different getter wrapper and handler
        // than the Float rows, over a 0 to 100 range. The handler is rebuilt only if
        // settingsManager changes, while the getter is remembered once.
        LiquidSlider.Slider(remember { IntStateAccessor(expandedRounding, 1) as () -> Float }, remember(settingsManager) { CornerTimeoutAction(settingsManager, expandedRounding, 0) }, 0f..100f, backdrop = backdrop, hapticsHandler = accentCallbacks)
    }
}
