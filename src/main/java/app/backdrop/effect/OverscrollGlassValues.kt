@file:JvmName("OverscrollGlassValues")

package app.backdrop.effect

import androidx.compose.ui.unit.dp
import com.kyant.backdrop.highlight.Highlight
import com.kyant.backdrop.shadow.InnerShadow
import com.kyant.backdrop.shadow.Shadow

// The library's Shadow, InnerShadow and Highlight take Dp values, whose Kotlin names Java cannot
// call; OverscrollDerivedValues builds them here.

fun shadow(radiusDp: Float, alpha: Float): Shadow = Shadow(radius = radiusDp.dp, alpha = alpha)

/**
 * Only alpha is set; every other inner shadow field keeps the library's default.
 */
fun innerShadow(alpha: Float): InnerShadow = InnerShadow(alpha = alpha)

/**
 * copy keeps the base's width and blur radius and replaces only alpha.
 */
fun highlight(base: Highlight, alpha: Float): Highlight = base.copy(alpha = alpha)

/** [base] with its width and blur radius divided by [divisor]. */
fun highlight(base: Highlight, divisor: Float, alpha: Float): Highlight =
    base.copy(width = base.width / divisor, blurRadius = base.blurRadius / divisor, alpha = alpha)
