/*
 * A single-entry enum whose Content draws the filled settings icon, tinted with the theme's
 * onSurface colour at half alpha so it follows the theme.
 */
package app.ui.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Dimmed settings icon.
 */
enum class SettingsIconLambda {
    SETTINGS_ICON;

    @Composable
    fun Content() {
        Icon(
            Icons.Filled.Settings,
            contentDescription = "Settings",
            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        )
    }
}
