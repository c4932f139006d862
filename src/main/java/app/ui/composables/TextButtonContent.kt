/*
 * Holds row content for a button that shows the bold, localized delete-confirmation string.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.liquidisland.R

val TextButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.config_profile_delete_confirm), fontWeight = FontWeight.Bold)
}
