/*
 * Shows an eye icon at half-alpha onBackground that only reads the visible state. VisibilityOff is
 * shown while it is true and Visibility while it is false. The null contentDescription leaves the
 * icon without an accessibility label.
 */
package app.ui.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun VisibilityIconContent(visible: MutableState<Boolean>) {
    Icon(
        imageVector = if (visible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
    )
}
