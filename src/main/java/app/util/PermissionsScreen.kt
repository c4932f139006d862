package app.util

import android.app.role.RoleManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.ui.composables.GrantAccessibilityLabel
import app.ui.composables.GrantPermissionButtonText
import app.ui.composables.StatusButtonContent
import app.ui2.ContentLambdas
import com.example.liquidisland.R
import typeface.RoleHelper
import util.isServiceEnabled

/**
 * The first screen: one button for each access the island needs. The call-screening card shows
 * whether the role is held, read again each time the screen resumes. Continue, or coming back with
 * the island's accessibility service on, hands over to the main content.
 */
@Composable
fun PermissionsScreen(
    onOpenAccessibility: () -> Unit,
    onExtraAction: () -> Unit,
    onOpenNotification: () -> Unit,
    onRequestPhoneRole: () -> Unit,
    onRequestPhoneRuntime: () -> Unit,
) {
    val context = LocalContext.current
    // Null until the first resume. Below API 29 it stays null, because the role is never checked
    // there.
    val roleHeld = remember { mutableStateOf<Boolean?>(null) }
    // Saveable, so once the main content is shown it stays shown across configuration changes and
    // process recreation.
    val showMain = rememberSaveable { mutableStateOf(false) }
    // Runs on every resume, so coming back from system settings re-checks both the service and the
    // role.
    LifecycleResumeEffect(Unit) {
        // This only ever sets true. Turning the service off later does not bring the buttons back.
        if (isServiceEnabled(context)) showMain.value = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RoleManager exists only from API 29, hence the guard.
            roleHeld.value = RoleHelper.isRoleHeld(context.getSystemService(RoleManager::class.java))
        }
        // Nothing is set up on resume that needs undoing on pause.
        onPauseOrDispose {}
    }
    if (showMain.value) {
        @Suppress("UNCHECKED_CAST")
        (ContentLambdas.mainContentLambda as @Composable () -> Unit)()
        // Returning here skips the whole Column, so no permission button is composed once showMain
        // is true.
        return
    }
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            stringResource(R.string.app_name),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        OutlinedButton(onClick = onOpenAccessibility, Modifier.fillMaxWidth(), content = GrantAccessibilityLabel)
        OutlinedButton(onClick = onOpenNotification, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.grant_notification_access), color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        OutlinedButton(onClick = onRequestPhoneRole, Modifier.fillMaxWidth()) { StatusButtonContent(roleHeld) }
        OutlinedButton(onClick = onRequestPhoneRuntime, Modifier.fillMaxWidth()) { GrantPermissionButtonText(this) }
        // onExtraAction runs before showMain flips, so its work is done before the main content
        // composes.
        OutlinedButton(onClick = { onExtraAction(); showMain.value = true }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.permissions_continue), color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp)
        }
    }
}
