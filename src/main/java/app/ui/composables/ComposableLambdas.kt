/*
 * Maps six entries to fixed texts or bottom-sheet drag handles and exposes each as a composable
 * lambda field, so callers can pass a content slot without building a new lambda. Content switches
 * on the numeric index rather than on the entry itself, so the index values alone decide what is
 * drawn. The two button-label fields wrap objects from elsewhere in the same package in the
 * RowScope lambda shape that button content slots take.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R

/**
 * Fixed composable content shared by several screens, selected by [index]. The lambda holders
 * (DeveloperLambdas, ShortcutsScreenLambdas, ...) hand it on under the names their callers use.
 */
enum class ComposableLambdas(val index: Int) {
    INCORRECT_KEY(0),

    SECRET_KEY_HINT(1),

    RESET_CONFIRM(2),

    PROFILE_NAME_HINT(3),

    SETTINGS_DRAG_HANDLE(4),

    SHORTCUTS_DRAG_HANDLE(5);

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // Index 4 and the else branch draw the same drag handle, so SHORTCUTS_DRAG_HANDLE and any
        // index outside 0 to 4 get a handle.
        when (index) {
            0 -> Text(
                "Incorrect key",
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp
            )
            1 -> Text(
                "Enter secret key\u2026",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
                fontSize = 14.sp
            )
            // Indices 2 and 3 read string resources and so follow the current configuration's
            // locale, while 0 and 1 are fixed English literals.
            2 -> Text(stringResource(R.string.config_reset_confirm_message))
            3 -> Text(stringResource(R.string.config_profile_name_hint))
            4 -> BottomSheetDefaults.DragHandle()
            else -> BottomSheetDefaults.DragHandle()
        }
    }

    companion object {
        /**
         * JvmField turns each lambda into a plain static field that Java reads without a getter,
         * and each lambda is created once, when the companion is initialised.
         */
        @JvmField
        val incorrectKeyText: @Composable () -> Unit = { INCORRECT_KEY.Content() }

        @JvmField
        val secretKeyHint: @Composable () -> Unit = { SECRET_KEY_HINT.Content() }

        @JvmField
        val resetConfirmText: @Composable () -> Unit = { RESET_CONFIRM.Content() }

        @JvmField
        val profileNameHintText: @Composable () -> Unit = { PROFILE_NAME_HINT.Content() }

        @JvmField
        val settingsDragHandle: @Composable () -> Unit = { SETTINGS_DRAG_HANDLE.Content() }

        @JvmField
        val shortcutsDragHandle: @Composable () -> Unit = { SHORTCUTS_DRAG_HANDLE.Content() }

        // The button labels written as objects, in the lambda form a holder can keep.
        @JvmField
        val unlockButtonLabel: @Composable RowScope.() -> Unit = { with(UnlockButtonLabel) { invoke() } }

        @JvmField
        val testErrorButtonLabel: @Composable RowScope.() -> Unit = { with(TestErrorButtonContent) { invoke() } }
    }
}
