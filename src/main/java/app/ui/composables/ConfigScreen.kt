package app.ui.composables

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.ConfigManager
import app.island.ProfileInfo
import app.ui.ActionLambda
import com.example.liquidisland.R
import graphics.shader.SliderValueToggle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The profiles screen (route "config_settings"): saved profiles with create and import, then
 * share and reset, and the dialog each of them opens. Every dialog is driven by one state here.
 */
@Composable
fun ConfigScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember has no key, so the store is built once with the first context and kept while the
    // screen stays composed.
    val store = remember { ConfigManager(context) }
    // The list is read once. It refreshes only when a handler that receives this state writes to
    // it (create, rename, delete, import).
    val profiles = remember { mutableStateOf(store.listProfiles()) }
    // The card tapped (apply), and the cards whose rename or delete was asked for.
    val editTarget = remember { mutableStateOf<ProfileInfo?>(null) }
    // Each dialog below is shown while its state is non-null or true. Setting it back to null or
    // false closes the dialog.
    val renameTarget = remember { mutableStateOf<ProfileInfo?>(null) }
    val deleteTarget = remember { mutableStateOf<ProfileInfo?>(null) }
    val createDialogVisible = remember { mutableStateOf(false) }
    val resetDialogVisible = remember { mutableStateOf(false) }
    // A picked file is saved as a new profile and the list refreshed; it is not applied.
    val importer = remember(store, context) { SliderValueToggle(store, context, profiles, 2) }
    // The picker lets the user choose one document. The handler gets null when the picker is
    // cancelled.
    val importHandler = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { importer(it) }
    val page = MaterialTheme.colorScheme

    // statusBarsPadding sits outside the scroll, so the inset stays fixed while the content
    // scrolls. The 20 dp padding sits inside it and scrolls along.
    Column(
        modifier = Modifier.fillMaxSize().background(page.background)
            .statusBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp)
    ) {
        // Header: back button, then the screen's title and subtitle.
        Row(Modifier.fillMaxWidth().padding(bottom = 24.dp), verticalAlignment = Alignment.CenterVertically) {
            ProfileActionChip(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), page.onBackground, onClick = onBack)
            Spacer(Modifier.width(16.dp))
            Column {
                Text(stringResource(R.string.config_nav_title), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = page.onBackground)
                Text(stringResource(R.string.config_nav_subtitle), fontSize = 13.sp, color = page.onBackground.copy(0.5f))
            }
        }
        // Keyed only on the launcher and the store, because the MutableState objects passed with
        // them keep their identity across recompositions.
        val profileList = remember(importHandler, store) {
            ProfileListSection(importHandler, profiles, store, editTarget, renameTarget, deleteTarget, createDialogVisible)
        }
        // The section is invoked with this Column's scope, so its rows stack inside the scrolling
        // column.
        profileList(this)
        Spacer(Modifier.height(24.dp))
        ShareResetSection(store, context, resetDialogVisible)
        // The last spacer adds the navigation bar inset plus 100 dp, so the final row can scroll
        // clear of the bar.
        Spacer(Modifier.navigationBarsPadding().height(100.dp))
    }

    if (createDialogVisible.value) {
        // The name starts empty, so Save stays disabled until something other than spaces is
        // typed.
        ProfileNameDialog(
            title = stringResource(R.string.config_profile_create),
            initialName = "",
            onDismiss = { createDialogVisible.value = false },
            onConfirm = remember(store, context) { EffectLambda(store, context, profiles, createDialogVisible, 0) }
        )
    }
    // Renaming starts from the current name. The confirm handler is rebuilt when another profile
    // becomes the target.
    renameTarget.value?.let { profile ->
        ProfileNameDialog(
            title = profile.name,
            initialName = profile.name,
            onDismiss = { renameTarget.value = null },
            onConfirm = remember(store, profile, context) { ActionLambda(store, profile, context, profiles, renameTarget, 2) }
        )
    }
    deleteTarget.value?.let { profile ->
        val dismiss = remember { StateToggleAction(11, deleteTarget) }
        // The cast needs ConfigButtonContent to be a composable taking no arguments. Anything else
        // fails the cast when this dialog opens.
        AlertDialog(
            onDismissRequest = { dismiss() },
            confirmButton = ConfigButtonContent(store, profile, context, profiles, deleteTarget) as @Composable () -> Unit,
            dismissButton = { CancelButton(dismiss) },
            title = { Text(profile.name, fontWeight = FontWeight.Bold) }
        )
    }
    editTarget.value?.let { profile ->
        val dismiss = remember { StateToggleAction(12, editTarget) }
        AlertDialog(
            onDismissRequest = { dismiss() },
            confirmButton = ConfigTextButtonContent(store, profile, context, editTarget) as @Composable () -> Unit,
            dismissButton = { CancelButton(dismiss) },
            title = { Text(profile.name, fontWeight = FontWeight.Bold) }
        )
    }
    if (resetDialogVisible.value) {
        val dismiss = remember { StateToggleAction(13, resetDialogVisible) }
        AlertDialog(
            onDismissRequest = { dismiss() },
            confirmButton = ConfigActionButtonContent(store, context, resetDialogVisible) as @Composable () -> Unit,
            dismissButton = { CancelButton(dismiss) },
            title = { Text(stringResource(R.string.config_reset), fontWeight = FontWeight.Bold) },
            text = ComposableLambdas.resetConfirmText
        )
    }
}

@Composable
private fun CancelButton(onClick: () -> Any?) {
    // The handler's result is dropped, so handlers of any return type fit TextButton's onClick.
    TextButton(onClick = { onClick() }) { Text(stringResource(android.R.string.cancel)) }
}

/**
 * Asks for a profile name (create and rename). Save is enabled only for a name that is not blank,
 * and hands the trimmed name to onConfirm.
 */
@Composable
fun ProfileNameDialog(title: String, initialName: String, onDismiss: () -> Unit, onConfirm: (String) -> Any?) {
    // Without a key, the text survives recomposition but not closing the dialog. Reopening starts
    // again from initialName.
    val nameState = remember { mutableStateOf(initialName) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = ProfileNameDialogButton(nameState.value.isNotBlank(), onConfirm, nameState) as @Composable () -> Unit,
        dismissButton = { CancelButton(onDismiss) },
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = { ProfileNameField(nameState) }
    )
}

/** One saved profile: a tap asks to apply it; the chips share, rename and delete it. */
@Composable
fun ProfileCard(profile: ProfileInfo, onEdit: () -> Any?, onActivate: () -> Any?, onRename: () -> Any?, onDelete: () -> Any?) {
    val page = MaterialTheme.colorScheme
    // The timestamp is read as epoch milliseconds and formatted in the device's default locale and
    // time zone. It is re-formatted only when the timestamp changes.
    val date = remember(profile.timestamp) { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(profile.timestamp)) }
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(page.onBackground.copy(alpha = 0.05f)).clickable { onEdit() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text whatever width is left, so the three chips stay at the right
        // edge and long device names are ellipsised.
        Column(Modifier.weight(1f)) {
            Text(profile.name, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = page.onBackground)
            Text(
                "$date · ${profile.device}", fontSize = 12.sp, color = page.onBackground.copy(alpha = 0.5f),
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
        // The share chip runs onActivate. A tap on the card itself runs onEdit.
        ProfileActionChip(Icons.Default.IosShare, stringResource(R.string.config_share), Color(0xFFA855F7), Modifier, onActivate)
        Spacer(Modifier.width(6.dp))
        ProfileActionChip(Icons.Default.Edit, stringResource(R.string.config_profile_rename), Color(0xFF30A0FF), Modifier, onRename)
        Spacer(Modifier.width(6.dp))
        ProfileActionChip(Icons.Default.Delete, stringResource(R.string.config_profile_delete_confirm), Color(0xFFFF453A), Modifier, onDelete)
    }
}

@Composable
fun ProfileActionChip(icon: ImageVector, contentDescription: String, tint: Color, modifier: Modifier = Modifier, onClick: () -> Any?) {
    Box(
        modifier = modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
            .background(tint.copy(alpha = 0.12f)).clickable { onClick() },
        contentAlignment = Alignment.Center
    ) { Icon(icon, contentDescription, tint = tint, modifier = Modifier.size(18.dp)) }
}

/** A full-width action row: tinted icon, bold title and a one-line description. */
@Composable
fun ConfigActionButton(icon: ImageVector, title: String, description: String, color: Color, onClick: () -> Any?) {
    val page = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(color.copy(alpha = 0.1f)).clickable { onClick() }.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center
        ) { Icon(icon, null, tint = color, modifier = Modifier.size(20.dp)) }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = page.onBackground)
            Text(description, fontSize = 12.sp, color = page.onBackground.copy(alpha = 0.5f))
        }
    }
}

/** Text-button colours with only the content colour (0xAARRGGBB) set, for the Java button contents. */
@Composable
fun textButtonColors(contentColor: Long): ButtonColors = ButtonDefaults.textButtonColors(contentColor = Color(contentColor))
