/*
 * Shows a captioned row of three round swatches (black, dark gray and light gray) and reports the
 * ARGB int of a tapped swatch. ColorPicker builds the palette and, for each color, a click action
 * made by InvokeWithCallbackAction from onColorSelected, that color and haptics. ColorSwatch draws
 * one circle and marks it when it is the selected one. The selection is not stored here: the
 * caller passes selected in and must update it from the callback before the highlight moves.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.liquidisland.R

import app.prefs.AccentCallbacks

@Composable
fun ColorPicker(selected: Int, onColorSelected: (Int) -> Unit, haptics: AccentCallbacks) {
    // Colors are kept as ARGB ints so they compare directly with selected, and a selected value
    // outside this list highlights no swatch.
    val palette = listOf(Color.Black.toArgb(), Color.DarkGray.toArgb(), Color.LightGray.toArgb())

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(stringResource(R.string.setting_island_color), color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f), fontSize = 12.sp)
        Spacer(modifier = Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            // remember is keyed on the callback, the color and haptics, so each swatch keeps the
            // same action object across recompositions until one of those changes.
            palette.forEach { argb ->
                val onClick = remember(onColorSelected, argb, haptics) { InvokeWithCallbackAction(onColorSelected, argb, haptics) }
                ColorSwatch(color = Color(argb), onClick = onClick, selected = selected == argb)
            }
        }
    }
}

@Composable
fun ColorSwatch(color: Color, onClick: () -> Unit, selected: Boolean) {
    // A selected swatch gets a 3dp full-strength border, while the others get a 1dp border at 20%
    // alpha.
    val border = if (selected) 3.dp else 1.dp
    val borderColor = if (selected) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)
    // clip comes first, so the background fill and the click ripple both stay inside the circle,
    // and the border is drawn over the fill.
    Box(modifier = Modifier.size(40.dp).clip(CircleShape).background(color = color).border(width = border, color = borderColor, shape = CircleShape).clickable(onClick = onClick))
}
