/*
 * Defines a RowScope composable lambda that shows the localized reset-confirmation yes label in
 * bold. It fits any RowScope content slot, such as a button's content.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.liquidisland.R

val ConfirmYesText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.config_reset_confirm_yes),
            fontWeight = FontWeight.Bold
        )
}
