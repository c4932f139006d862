/*
 * Shows a settings section inside a Column with two switches, an adb command hint and an on-demand
 * check of the WRITE_SECURE_SETTINGS permission. Each switch keeps a remembered state that is read
 * from SharedPreferences once and written back with apply() on every toggle, so the switch and the
 * stored value stay in step. The permission status begins as "Unknown" and changes only when the
 * button is pressed. It is never rechecked on its own.
 */
package app.ui.composables

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

/**
 * Features settings section: the experimental LPM and mock Face ID toggles, the ADB command
 * that grants `WRITE_SECURE_SETTINGS`, and a button that checks whether it has been granted.
 */
@Composable
fun ColumnScope.AdbPermissionSection(
    prefs: PrefsStore,
    haptics: AccentCallbacks,
    backdrop: Backdrop,
    context: Context,
) {
    // remember reads the preference only on first composition, so a change made elsewhere to
    // "experimental_lpm_enabled" shows up only after this section re-enters composition. A missing
    // key reads as false.
    var lpmState by remember { mutableStateOf(prefs.prefs.getBoolean("experimental_lpm_enabled", false)) }
    // The handler sets the local state first so the switch redraws at once. apply() then stores
    // the value in the background.
    LabeledSwitch(
        label = stringResource(R.string.feature_working_lpm),
        checked = lpmState,
        onCheckedChange = {
            lpmState = it
            prefs.prefs.edit().putBoolean("experimental_lpm_enabled", it).apply()
        },
        accentCallbacks = haptics,
        backdrop = backdrop,
    )
    Spacer(Modifier.height(12.dp))

    // Uses the same read-once, write-on-toggle pattern for the "dev_lock_animation" key, which
    // also defaults to false.
    var mockBiometricsState by remember { mutableStateOf(prefs.prefs.getBoolean("dev_lock_animation", false)) }
    LabeledSwitch(
        label = "Mock Face ID on Lock Screen",
        checked = mockBiometricsState,
        onCheckedChange = {
            mockBiometricsState = it
            prefs.prefs.edit().putBoolean("dev_lock_animation", it).apply()
        },
        accentCallbacks = haptics,
        backdrop = backdrop,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(R.string.feature_lpm_adb_hint),
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black.copy(alpha = 0.3f))
            .padding(8.dp),
    ) {
        // The command is built from context.packageName so it names this app's id. For example,
        // with package "a.b" the text reads "adb shell pm grant a.b
        // android.permission.WRITE_SECURE_SETTINGS".
        Text(
            text = "adb shell pm grant ${context.packageName} android.permission.WRITE_SECURE_SETTINGS",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 14.sp,
        )
    }
    Spacer(Modifier.height(16.dp))

    Text(
        text = stringResource(R.string.feature_permission_check),
        modifier = Modifier.padding(horizontal = 4.dp),
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(8.dp))

    // Holds "Unknown", "GRANTED" or "DENIED". It survives recomposition but goes back to "Unknown"
    // when the section leaves composition.
    val adbStatus = remember { mutableStateOf("Unknown") }
    // The permission is read at click time, so a grant made over adb while this screen is open
    // shows up on the next press.
    Button(
        onClick = {
            adbStatus.value =
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS) ==
                    PackageManager.PERMISSION_GRANTED
                ) "GRANTED" else "DENIED"
        },
        modifier = Modifier.fillMaxWidth().height(40.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
            contentColor = MaterialTheme.colorScheme.onBackground,
        ),
    ) {
        Text("Check Permission")
    }
    Spacer(Modifier.height(8.dp))

    // The colour test is an exact, case-sensitive match on "GRANTED": that value shows green
    // (0xFF4CAF50), and both "DENIED" and the initial "Unknown" show red (0xFFFF5252).
    Text(
        text = stringResource(R.string.feature_status, adbStatus.value),
        modifier = Modifier.padding(horizontal = 4.dp),
        color = Color(if (adbStatus.value.equals("GRANTED", ignoreCase = false)) 0xFF4CAF50 else 0xFFFF5252),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
    )
}
