package app.ui.composables

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.example.liquidisland.R
import app.island.ConfigManager
import java.io.File
import org.json.JSONObject

/**
 * One untyped callback whose behaviour is chosen by mode (0: save a profile); the four fields are
 * untyped, so every caller must pass them in the order the mode casts them.
 */
class EffectLambda(
    val source: Any?,
    val extra: Any?,
    val holder: Any?,
    val listener: Any?,
    val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // Saves the current configuration as a named profile: p1 is the name.
            0 -> {
                val settings = source as ConfigManager
                val context = extra as Context
                @Suppress("UNCHECKED_CAST")
                val profileListState = holder as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val showSaveDialog = listener as MutableState<Boolean>
                val name = p1 as String
                val posArgs = arrayOf<Any>(name)
                val profileJson = JSONObject(settings.toJson())
                profileJson.put("profile_name", name)
                // The name is sanitised for the file name only; the unchanged name is stored
                // inside the JSON as profile_name.
                val file = File(settings.getProfilesDir(), ConfigManager.sanitizeFileName(name) + ".json")
                val jsonString = profileJson.toString(2)
                file.writeText(jsonString)
                // The list is refreshed only after the write, so the new profile appears in it.
                profileListState.value = settings.listProfiles()
                showSaveDialog.value = false
                Toast.makeText(
                    context,
                    context.getString(R.string.config_profile_saved, *posArgs),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return Unit
    }
}
