@file:OptIn(ExperimentalMaterial3Api::class)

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
 * Fixed composable content shared by several screens; the lambda holders (ComposableLambdas2,
 * ComposableSingletonsTwo) hand it on under the names their callers use.
 */
object ComposableLambdas {
    @JvmField
    val incorrectKeyText: @Composable () -> Unit = {
        Text(
            "Incorrect key",
            color = MaterialTheme.colorScheme.error,
            fontSize = 12.sp
        )
    }

    // Hint text is drawn at 30% alpha so it reads as a placeholder, not entered text.
    @JvmField
    val secretKeyHint: @Composable () -> Unit = {
        Text(
            "Enter secret key\u2026",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
            fontSize = 14.sp
        )
    }

    @JvmField
    val resetConfirmText: @Composable () -> Unit = { Text(stringResource(R.string.config_reset_confirm_message)) }

    @JvmField
    val profileNameHintText: @Composable () -> Unit = { Text(stringResource(R.string.config_profile_name_hint)) }

    @JvmField
    val settingsDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

    @JvmField
    val shortcutsDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

    // The button labels written as objects, in the lambda form a holder can keep.
    @JvmField
    val unlockButtonLabel: @Composable RowScope.() -> Unit = { with(UnlockButtonLabel) { invoke() } }

    @JvmField
    val testErrorButtonLabel: @Composable RowScope.() -> Unit = { with(TestErrorButtonContent) { invoke() } }
}
