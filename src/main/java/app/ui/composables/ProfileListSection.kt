/*
 * Builds the profile area of a settings column, with either an empty-state placeholder or one card
 * per profile, then buttons to create and import profiles. The section keeps no state of its own:
 * the caller passes in the profile list, the config manager and four MutableState holders. Each
 * card's callbacks are action objects that pair the card's profile with the edit, rename or delete
 * target state. The create button's action wraps createDialogVisible. Because composition reads
 * profiles.value, replacing that list recomposes the section.
 */
package app.ui.composables

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SettingsAction
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.ConfigManager
import app.island.ProfileInfo
import com.example.liquidisland.R

/**
 * All MutableState fields are owned and remembered by the caller; this class only reads them or
 * passes them on to action objects.
 */
class ProfileListSection(
    val importHandler: ManagedActivityResultLauncher<Array<String>, Uri?>,
    val profiles: MutableState<List<ProfileInfo>>,
    val profileRepository: ConfigManager,
    val editTarget: MutableState<ProfileInfo?>,
    val renameTarget: MutableState<ProfileInfo?>,
    val deleteTarget: MutableState<ProfileInfo?>,
    val createDialogVisible: MutableState<Boolean>
) {
    /**
     * Children are placed straight into the caller's column, so gaps come from the Spacers here
     * and not from an Arrangement.
     */
    @Composable operator fun invoke(columnScope: ColumnScope) {
        // An empty list shows a faint folder icon and message in a tinted rounded box instead of
        // any cards.
        if (profiles.value.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.03f)
                    )
                    .padding(vertical = 32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        Icons.Default.FolderOff,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                        modifier = Modifier.size(36.dp)
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.config_profiles_empty),
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = 0.35f
                        )
                    )
                }
            }
        } else {
            // Every card, the last one included, is followed by a 10 dp spacer. With the 12 dp
            // spacer below, that leaves 22 dp between the last card and the create button.
            for (profile in profiles.value) {
                // Each StateAssignAction gets its own variant index (0, 1, 2) along with the
                // profile and its target state. Activation instead passes the profile and
                // repository to a SettingsAction with index 5.
                ProfileCard(
                    profile = profile,
                    onEdit = StateAssignAction(profile, editTarget, 0),
                    onActivate = SettingsAction(5, profileRepository, profile),
                    onRename = StateAssignAction(profile, renameTarget, 1),
                    onDelete = StateAssignAction(profile, deleteTarget, 2)
                )
                Spacer(Modifier.height(10.dp))
            }
        }
        Spacer(Modifier.height(12.dp))
        ConfigActionButton(
            Icons.Default.Add,
            stringResource(R.string.config_profile_create),
            stringResource(R.string.config_profile_create_desc),
            Color(0xFF30A0FF),
            StateToggleAction(9, createDialogVisible)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Each click launches the picker with a one-entry MIME filter for JSON. The Uri result is
        // delivered to the launcher's own callback, not handled here.
        ConfigActionButton(
            Icons.Default.FolderOpen,
            stringResource(R.string.config_import),
            stringResource(R.string.config_profile_import_desc),
            Color(0xFF34C759),
            { importHandler.launch(arrayOf("application/json")) }
        )
    }
}
