/*
 * Shows the grant_telephony string resource as a single bold 16sp Text in the theme's onBackground
 * colour, taking a RowScope argument so it can be invoked from inside a row's content.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.liquidisland.R

object GrantPermissionButtonText {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.grant_telephony),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
