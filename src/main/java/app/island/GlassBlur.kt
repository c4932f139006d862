package app.island

import androidx.compose.ui.unit.Dp

/** The glass of a surface (the bubble's): how deep its edge is, and how much it bends the light (its lightness). */
data class GlassBlur(val blurRadiusDp: Dp, val lightness: Float)
