/*
 * Shows the filled Settings gear, labelled "Settings" for accessibility, tinted with the theme's
 * onSurface color at half opacity.
 */
package app.ui.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val SettingsIconContent: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Settings,
        "Settings",
        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
    )
}
