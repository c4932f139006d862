/*
 * Adds two action buttons to the column, 10 dp apart: the share button, whose click runs a
 * SettingsAction built from the config store and context, and the reset button, whose click runs a
 * StateToggleAction on the caller's resetDialogVisible state.
 */
package app.ui.composables

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.ConfigManager
import com.example.liquidisland.R

@Composable
fun ColumnScope.ShareResetSection(
    configStore: ConfigManager,
    context: Context,
    resetDialogVisible: MutableState<Boolean>,
) {
    ConfigActionButton(
        icon = Icons.Default.IosShare,
        title = stringResource(R.string.config_share),
        description = stringResource(R.string.config_share_desc),
        color = Color(0xFFA855F7),
        onClick = remember(configStore, context) { androidx.compose.runtime.SettingsAction(6, configStore, context) },
    )
    Spacer(Modifier.height(10.dp))
    ConfigActionButton(
        icon = Icons.Default.DeleteForever,
        title = stringResource(R.string.config_reset),
        description = stringResource(R.string.config_reset_desc),
        color = Color(0xFFFF453A),
        onClick = remember { StateToggleAction(10, resetDialogVisible) },
    )
}
