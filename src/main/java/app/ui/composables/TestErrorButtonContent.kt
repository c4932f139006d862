/*
 * Supplies a fixed white 13sp "Test Error" label for a row, invoked as an operator extension on
 * RowScope.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object TestErrorButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "Test Error",
            color = Color.White,
            fontSize = 13.sp
        )
    }
}
