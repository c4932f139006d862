/*
 * Draws two labelled sliders, refraction over 0 to 2 and surface tension over 1 to 5, inside the
 * caller's column. Each slider reads its value through a remembered StateToggleAction over the
 * shared MutableState. It writes through a PrefToggleCallback built from the PrefsStore, the same
 * state and a numeric tag. The two-decimal value labels appear only while showSliderValues is true
 * and recompose as the states change.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import app.island.PrefsStore
import com.example.liquidisland.R
import java.util.Locale

@Composable
fun ColumnScope.LiquidMaterialSection(
    settingsManager: PrefsStore,
    backdrop: Backdrop,
    accentCallbacks: AccentCallbacks,
    showSliderValues: MutableState<Boolean>,
    refraction: MutableState<Float>,
    surfaceTension: MutableState<Float>
) {
    val scheme = MaterialTheme.colorScheme

    // Slider 1
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
        Text(
            stringResource(R.string.setting_refraction),
            color = scheme.onBackground.copy(alpha = 0.7f),
            fontSize = 14.sp
        )
        // Locale.US keeps a period as the decimal separator whatever the device locale, so 1.5
        // shows as "1.50".
        if (showSliderValues.value) {
            Text(
                String.format(Locale.US, "%.2f", refraction.value),
                color = scheme.onBackground.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }
    }

    // Having no key, remember builds this once for as long as the section stays in composition.
    // The cast lets it pass as the slider's value function.
    val refractionValue = remember { StateToggleAction(19, refraction) as () -> Float }
    // Keyed on settingsManager so the on-change action is rebuilt when the store instance changes. The
    // value reader needs no key because it holds only the state.
    val onRefractionChange = remember(settingsManager) {
        PrefToggleCallback(settingsManager, refraction, 20) as (Float) -> Unit
    }

    // The refraction slider gets the range 0.0 to 2.0, and its haptics go to the accent callbacks.
    LiquidSlider.Slider(
        refractionValue,
        onRefractionChange,
        0.0f..2.0f,
        backdrop = backdrop,
        hapticsHandler = accentCallbacks
    )

    // A 10 dp gap separates the refraction group from the surface tension group.
    Spacer(Modifier.height(10.dp))

    // Slider 2
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
        Text(
            stringResource(R.string.setting_surface_tension),
            color = scheme.onBackground.copy(alpha = 0.7f),
            fontSize = 14.sp
        )
        if (showSliderValues.value) {
            Text(
                String.format(Locale.US, "%.2f", surfaceTension.value),
                color = scheme.onBackground.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        }
    }

    val surfaceTensionValue = remember { StateToggleAction(20, surfaceTension) as () -> Float }
    // Like the refraction handler, this is keyed on settingsManager so a new store gets a new
    // writer.
    val onSurfaceTensionChange = remember(settingsManager) {
        PrefToggleCallback(settingsManager, surfaceTension, 21) as (Float) -> Unit
    }

    // Surface tension uses the range 1.0 to 5.0, so unlike refraction it cannot reach zero.
    LiquidSlider.Slider(
        surfaceTensionValue,
        onSurfaceTensionChange,
        1.0f..5.0f,
        backdrop = backdrop,
        hapticsHandler = accentCallbacks
    )
}
