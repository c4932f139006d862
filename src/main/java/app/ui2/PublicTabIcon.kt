/*
 * Draws the white Public (globe) material icon with no content description as a tab icon. The
 * ColumnScope it receives is not used.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PublicTabIcon : @Composable (ColumnScope) -> Unit {
	@Composable
	override operator fun invoke(scope: ColumnScope): Unit =
		kotlin.run { this.run {
			Icon(
				imageVector = Icons.Default.Public,
				contentDescription = null,
				tint = Color.White
			)
		} }
}
