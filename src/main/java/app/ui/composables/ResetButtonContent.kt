package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R

/**
 * Reset Button Content - Row content for the reset button inside an OutlinedButton.
 *
 * Contains:
 * - Reset icon (left)
 * - Reset text formatted with the event's label (right)
 * - @param event - IslandEvent whose label is shown
 */
internal class ResetButtonContent(private val event: IslandEvent) {
    /**
     * Meant as the content lambda of a Row, such as an OutlinedButton body, since it needs
     * RowScope.
     */
    @Composable
    fun RowScope.Content() {
        // contentDescription is null because the text next to it already names the action.
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The event's own label string is resolved first and passed as the format argument of the
        // reset text.
        Text(
            text = stringResource(R.string.event_settings_reset_current, stringResource(event.labelRes)),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
