package app.liquidglass

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.island.GlassBlur

/**
 * The glass of a round pill (DynamicIslandPill2), behind its content: a white sheen of the blur's
 * lightness (doubled while pressed) that fades out over the blur radius from the top, within the
 * corners. Off, it adds nothing.
 */
@Composable
fun LiquidGlassModifier(cornerRadiusDp: Dp, backdropBlur: GlassBlur, isPressed: Boolean, isEnabled: Boolean): Modifier {
    if (!isEnabled) return Modifier
    val lightness = (backdropBlur.lightness * if (isPressed) 2f else 1f).coerceIn(0f, 1f)
    return Modifier.clip(RoundedCornerShape(cornerRadiusDp)).drawBehind {
        drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = lightness), Color.Transparent), endY = backdropBlur.blurRadiusDp.toPx()))
    }
}
