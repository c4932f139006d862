/*
 * Lays out the preset cards inside a column, two per row, in the map's iteration order. Each card
 * shows a preset's values and its key as the label, and is marked selected when that key equals
 * selectedPreset. Its click runs an ApplyPresetAction that receives the preset list, the row index
 * and a trailing 0 for the left card or 1 for the right, along with every tuning state the class
 * holds. An odd count leaves the last row with a spacer in its right half.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prefs.AccentCallbacks
import app.island.PrefsStore

class SettingsRowsContent(
    private val presetValues: Map<String, AnimPresetValues>,
    private val prefs: PrefsStore,
    private val onPresetSelected: AccentCallbacks,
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
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Copies the entries into a list for index access; the cards follow the map's iteration
        // order.
        val presets = presetValues.entries.toList()
        val presetCount = presets.size
        var rowIndex = 0

        // Presets are laid out two per row
        while (rowIndex < presetCount) {
            val rightIndex = rowIndex + 1

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                val leftPreset = presets[rowIndex]
                presetCard(
                    animPresetValues = leftPreset.value,
                    label = leftPreset.key,
                    isSelected = selectedPreset.value == leftPreset.key,
                    onClick = remember(presetValues, prefs, presets, rowIndex, onPresetSelected) {
                        ApplyPresetAction(
                            presets, rowIndex, onPresetSelected, presetValues, prefs, selectedPreset,
                            expandStiffness, expandDamping, collapseStiffness, collapseDamping,
                            squashExpand, squashCollapse, squashDuration, cornerStiffness,
                            pressScale, bubbleStiffness, bubbleGap, contentFadeDur, 0
                        )
                    },
                    modifier = Modifier.weight(1f)
                )

                if (rightIndex < presetCount) {
                    val rightPreset = presets[rightIndex]
                    presetCard(
                        animPresetValues = rightPreset.value,
                        label = rightPreset.key,
                        isSelected = selectedPreset.value == rightPreset.key,
                        onClick = remember(presetValues, prefs, presets, rowIndex, onPresetSelected) {
                            ApplyPresetAction(
                                presets, rowIndex, onPresetSelected, presetValues, prefs, selectedPreset,
                                expandStiffness, expandDamping, collapseStiffness, collapseDamping,
                                squashExpand, squashCollapse, squashDuration, cornerStiffness,
                                pressScale, bubbleStiffness, bubbleGap, contentFadeDur, 1
                            )
                        },
                        modifier = Modifier.weight(1f)
                    )
                } else {
                    // Fills the right half so that a lone last card keeps the same width as the
                    // paired ones.
                    Spacer(Modifier.weight(1f))
                }
            }

            // Adds the 10 dp gap only when another row follows: with 5 presets, rows start at 0, 2
            // and 4, and only the first two get a gap.
            if (rightIndex + 1 < presetCount) {
                Spacer(Modifier.height(10.dp))
            }

            rowIndex += 2
        }
    }

}
