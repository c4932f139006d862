/*
 * Draws a status row whose icon and texts switch on one boolean state. The row holds a 32 dp
 * circle with a check mark or an exclamation mark, then a bold title and a dimmed subtitle taken
 * from string resources. Each colour, symbol and string choice reads activeState separately
 * through readBooleanState, so all of them follow the same value.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.liquidisland.R

@Composable
fun androidx.compose.foundation.layout.RowScope.StatusButtonContent(activeState: MutableState<Boolean?>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // When active, the circle is blue and the check mark uses onBackground. When inactive, the
        // two colours swap, giving an onBackground circle with a blue exclamation mark.
        Box(
            Modifier
                .size(32.dp)
                .background(
                    if (readBooleanState(
                            activeState
                        )
                    ) Color(0xFF007AFF) else MaterialTheme.colorScheme.onBackground, CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (readBooleanState(activeState)) "✓" else "!",
                color = if (readBooleanState(activeState)) MaterialTheme.colorScheme.onBackground else Color(
                    0xFF007AFF
                ),
                fontWeight = FontWeight.Bold
            )
        }
        // A fixed 16 dp gap separates the icon from the text column.
        Spacer(Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title switches between the call_screening_active and enable_real_calls strings,
            // at 17 sp bold.
            Text(
                text = stringResource(if (readBooleanState(activeState)) R.string.call_screening_active else R.string.enable_real_calls),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // The subtitle uses onBackground at alpha 0.6 and 12 sp, so it is dimmer and smaller
            // than the full-opacity title above it.
            Text(
                text = stringResource(if (readBooleanState(activeState)) R.string.call_screening_active_subtitle else R.string.call_screening_inactive_subtitle),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
    }
}
