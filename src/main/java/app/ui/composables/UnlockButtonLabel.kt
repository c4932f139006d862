/*
 * Supplies a Row-scoped composable that draws the fixed text "Unlock" in semibold weight, for use
 * as a row's content.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object UnlockButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "Unlock",
            fontWeight = FontWeight.SemiBold,
        )
    }
}
