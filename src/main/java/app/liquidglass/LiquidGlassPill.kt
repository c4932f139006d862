package app.liquidglass

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.island.GlassBlur
import style.GlassStyle

/**
 * The glass of a round pill (IslandBubblePill), as it names its arguments: the island's liquid
 * glass, its refraction the blur's lightness and its edge as deep as the blur's radius. Off, it adds
 * nothing.
 */
@Composable
fun LiquidGlassModifier(cornerRadiusDp: Dp, backdropBlur: GlassBlur, isPressed: Boolean, isEnabled: Boolean): Modifier =
    if (!isEnabled) Modifier
    else LiquidGlassModifier(isPressed, GlassStyle(backdropBlur.lightness, 1f, backdropBlur.blurRadiusDp.value), true, cornerRadiusDp)(Modifier)
