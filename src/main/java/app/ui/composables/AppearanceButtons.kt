/*
 * Builds the content lambda for an AnimatedVisibilityScope, so the caller controls when the block
 * animates in and out while this code only lays out buttons. A column stacks a full-width outlined
 * button, a row of two equal-width buttons, then another full-width button, with 12dp spacers
 * between. Each click handler is created inside remember, so it survives recompositions and is
 * rebuilt only when its keys change.
 */
package app.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore

/** Animated block of action buttons on the appearance screen. */
fun AppearanceButtons(
    context: Context,
    prefs: PrefsStore,
    expanded: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handler is keyed on context and prefs only; expanded is passed in but is not a key,
        // so a different state holder alone does not rebuild it.
        Button(
            onClick = remember(context, prefs) { RevokeAccessAction(context, prefs, expanded) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = Color(0xFFFF453A).copy(alpha = 0.08f)),
            border = BorderStroke(1.dp, Color(0xFFFF453A).copy(alpha = 0.3f)),
            content = RevokeButtonContent,
        )
        Spacer(Modifier.height(12.dp))
        // Both children use weight 1.0f, so they split what is left after the 12dp gap: a 300dp
        // row gives each 144dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This remember has no keys, so the handler is built once per composition slot.
            Button(
                onClick = remember { androidx.compose.runtime.tooling.StatelessAction(7) as () -> Unit },
                modifier = Modifier.weight(1.0f).height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                content = { Text("Test Crash", color = Color.White, fontSize = 13.sp) },
            )
            // The same handler type backs the last button; only the integer differs, 0 here and 1
            // below.
            Button(
                onClick = remember(context) { CrashReportAction(context, 0) },
                modifier = Modifier.weight(1.0f).height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF58A42)),
                content = { with(TestErrorButtonContent) { invoke() } },
            )
        }
        Spacer(Modifier.height(12.dp))
        // Like the first button, its content comes from a shared lambda rather than an inline
        // Text.
        Button(
            onClick = remember(context) { CrashReportAction(context, 1) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF007AFF)),
            content = ButtonTextLambda.content,
        )
    }
}
