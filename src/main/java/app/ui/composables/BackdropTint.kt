/*
 * Paints a 20%-opacity wash over the whole draw area: near-white when isDark is true, near-black
 * otherwise.
 */
package app.ui.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackdropTint(private val isDark: Boolean) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = (if (isDark) Color(0xFFF5F5F5) else Color(0xFF252525)).copy(alpha = 0.2f))
    }
}
