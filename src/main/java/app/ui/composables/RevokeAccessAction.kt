package app.ui.composables

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import app.island.PrefsStore
import util.DeviceUtils

/** "Revoke access" of the developer tools: locks the hidden features again and hides the tools. */
class RevokeAccessAction(
    private val context: Context,
    private val prefs: PrefsStore,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // commit = true writes synchronously, so the flag is stored before expanded is recomputed
        // below.
        prefs.prefs.edit(commit = true) { putBoolean("dev_unlocked", false) }
        expanded.value = DeviceUtils.isDeveloperUnlocked(context)
    }
}
