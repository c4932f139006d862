package app.island

import androidx.compose.ui.unit.Dp

/** The frost of a glass surface (the bubble's): how far its edge softens, and how light its tint is (0 to 1). */
data class GlassBlur(val blurRadiusDp: Dp, val lightness: Float)
