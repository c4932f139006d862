/*
 * Builds an AnimatedContent body that shows one right-aligned, semibold 16sp line, reading
 * "Silent" when the target state is true and "Ring" otherwise. The color is captured when the
 * lambda is built, so a different color needs a new lambda.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

fun RingerAlertLambda(color: Color): @Composable AnimatedContentScope.(Boolean) -> Unit = { silent ->
    Text(if (silent) "Silent" else "Ring", color = color, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End, maxLines = 1)
}
