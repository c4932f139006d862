/*
 * Holds two callbacks: one saves a configuration profile, the other watches power-save and
 * preference changes. Mode 0 writes the current ConfigManager JSON, tagged with the profile name,
 * to the profiles directory and then updates screen state. Mode 1 registers a preference listener
 * and a power-save broadcast receiver and returns an object holding what it registered.
 */
package app.ui.composables

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.example.liquidisland.R
import com.example.liquidisland.ui.composables.DynamicIslandPillPowerReceiver
import app.island.ConfigManager
import java.io.File
import org.json.JSONObject

/**
 * One untyped callback with two behaviours chosen by mode; the four fields are reused with
 * different meanings in each, so every caller must pass them in the order the chosen mode casts
 * them.
 */
class EffectLambda(
    val source: Any?,
    val extra: Any?,
    val holder: Any?,
    val listener: Any?,
    val mode: Int
) : (Any?) -> Any? {

    /**
     * Shortcut for mode 1: prefs goes to source, context to extra and receiverState to holder,
     * matching the casts in branch 1.
     */
    constructor(
        prefs: SharedPreferences?,
        listener: SharedPreferences.OnSharedPreferenceChangeListener?,
        context: Context?,
        receiverState: MutableState<Boolean>?
    ) : this(prefs, context, receiverState, listener, 1)

    /**
     * Only mode 1 returns something other than Unit; a mode that is neither 0 nor 1 does nothing.
     */
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            // Saves the current configuration as a named profile: arg is the name.
            0 -> {
                val configManager = source as ConfigManager
                val context = extra as Context
                @Suppress("UNCHECKED_CAST")
                val profileListState = holder as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val showSaveDialog = listener as MutableState<Boolean>
                val name = arg as String
                val profileJson = JSONObject(configManager.toJson())
                profileJson.put("profile_name", name)
                // The name is sanitized for the file name but stored unchanged in profile_name.
                // writeText replaces any existing file, so two names that sanitize alike share one
                // file; indent 2 keeps the JSON readable.
                val file = File(configManager.getProfilesDir(), ConfigManager.sanitizeFileName(name) + ".json")
                file.writeText(profileJson.toString(2))
                // The list is reloaded after the write, so it includes the new file, before the
                // dialog closes and the toast appears.
                profileListState.value = configManager.listProfiles()
                showSaveDialog.value = false
                Toast.makeText(
                    context,
                    context.getString(R.string.config_profile_saved, name),
                    Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                val prefs = source as SharedPreferences
                val listener = listener as SharedPreferences.OnSharedPreferenceChangeListener
                val context = extra as Context
                @Suppress("UNCHECKED_CAST")
                val receiverState = holder as MutableState<Boolean>
                prefs.registerOnSharedPreferenceChangeListener(listener)
                val receiver = DynamicIslandPillPowerReceiver(receiverState)
                context.registerReceiver(
                    receiver,
                    IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED")
                )
                // The returned object gets prefs, listener, context and receiver, everything
                // needed to undo both registrations.
                return PowerReceiverDisposable(prefs, listener, context, receiver)
            }
        }
        return Unit
    }
}
