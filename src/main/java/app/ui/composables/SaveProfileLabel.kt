/*
 * Supplies bold save-profile text as row-scoped content.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.liquidisland.R

/**
 * The RowScope receiver lets it be passed directly to slots such as a Button's content.
 */
internal val SaveProfileLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.config_profile_save), fontWeight = FontWeight.Bold)
}
