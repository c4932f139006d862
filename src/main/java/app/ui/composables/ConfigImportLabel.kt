package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.liquidisland.R

/** Bold label of the button that applies an imported config. */
val ConfigImportLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.config_import_apply),
        fontWeight = FontWeight.Bold,
    )
}
