package app.ui.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop

/**
 * A settings row: the label, and a switch that turns over with a haptic tap. The whole row is the
 * toggle; the new value goes to onCheckedChange.
 */
@Composable
fun LabeledSwitch(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    accentCallbacks: AccentCallbacks,
    backdrop: Backdrop,
) {
    // With toggleable on the Row, the whole row is one click target, and accessibility presents it
    // as a single switch.
    Row(
        modifier
            .fillMaxWidth()
            .toggleable(checked, role = Role.Switch) {
                // Tap feedback fires before the callback, on every toggle.
                accentCallbacks.onTap()
                onCheckedChange(it)
            }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp)
        // Passing null makes the Switch display-only. Clicks reach only the row, so
        // onCheckedChange runs once per toggle.
        Switch(checked = checked, onCheckedChange = null)
    }
}
