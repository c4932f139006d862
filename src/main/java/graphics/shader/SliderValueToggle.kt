/*
 * A one-argument function object whose action is picked by kind. Kind 1 stores a
 * show-slider-values flag in state and preferences, then recreates an Activity. Kind 2 imports a
 * config profile from a content Uri and reports the result by toast. Kind 3 snaps an overscroll to
 * the nearest tab page and animates the page offset to zero. The three constructor values are cast
 * to whatever the chosen branch needs, so wrong types throw ClassCastException. Any other kind
 * does nothing.
 */
package graphics.shader

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawOutline
import androidx.lifecycle.LifecycleOwner
import app.backdrop.effect.OverscrollEffect
import app.island.ConfigManager
import app.island.PrefsStore
import app.lifecycle.StateChangeObserver
import com.example.liquidisland.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class SliderValueToggle(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns (true, final profile name) after writing the file, or (false, message) when
     * format_version is missing or below 1. Malformed JSON throws, and the caller catches it.
     */
    private fun importConfig(config: ConfigManager, content: String): Pair<Boolean, String> {
        val json = JSONObject(content)
        val formatVersion = json.optInt("format_version", -1)
        if (formatVersion < 1) return Pair(false, "Invalid config format")

        var name = json.optString("profile_name", "")
        if (name.isBlank()) {
            // A blank or missing name becomes Imported plus day.month hour:minute in the device
            // locale.
            val dateFormat = SimpleDateFormat("dd.MM HH:mm", Locale.getDefault())
            name = "Imported " + dateFormat.format(Date())
        }

        // Make unique
        val existing = config.listProfiles().map { it.name }
        var unique = name
        var counter = 1
        // The suffix grows until the name is free. For example, with Work and Work (1) taken, Work
        // becomes Work (2).
        while (existing.contains(unique)) {
            unique = "$name ($counter)"
            counter++
        }

        // Update name in JSON
        json.put("profile_name", unique)

        // Write file
        val fileName = ConfigManager.sanitizeFileName(unique) + ".json"
        val file = File(config.getProfilesDir(), fileName)
        // writeText replaces any file of that name, and the JSON is indented by two spaces.
        file.writeText(json.toString(2))

        return Pair(true, unique)
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val prefs = first as PrefsStore
                val context = second as Context
                val showSliderValues = third as MutableState<Boolean>
                val show = p1 as Boolean
            showSliderValues.value = show
            // apply saves the flag asynchronously. Only an Activity context is recreated.
            prefs.prefs.edit().putBoolean("show_slider_values", show).apply()
            if (context is Activity) context.recreate()
            }
            2 -> {
                val config = first as ConfigManager
                val context = second as Context
                val profilesState = third as MutableState<Any?>
                // A null Uri skips the import entirely and shows no toast.
                val uri = p1 as Uri?
            uri?.let {
                val result = try {
                    // Reading goes through the ConfigManager's context, while the toasts use the
                    // passed context.
                    val stream = config.context.contentResolver.openInputStream(it)
                    if (stream == null) {
                        Pair(false, "Cannot read file")
                    } else {
                        val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
                        // use closes the reader, and with it the stream, even if reading throws.
                        val text = reader.use { br -> br.readText() }
                        importConfig(config, text)
                    }
                } catch (e: Exception) {
                    // Any failure to open, read, parse or write becomes a false result that
                    // carries the exception message.
                    Pair(false, e.message ?: "Unknown error")
                }
                if (result.first) {
                    // The profile list is reloaded so the state picks up the new file.
                    profilesState.value = config.listProfiles()
                    Toast.makeText(context, context.getString(R.string.config_profile_imported, result.second), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.config_import_error, result.second), Toast.LENGTH_LONG).show()
                }
            }
            }
            3 -> {
                val coroutineScope = first as CoroutineScope
                val tab = second as MutableIntState
                val pageAnim = third as Animatable<Float, AnimationVector1D>
                val overscroll = p1 as OverscrollEffect
            // The target offset is rounded to a whole page and clamped to 0..4. For example, 2.6
            // gives 3, -0.4 gives 0 and 5.7 gives 4.
            val nearest = Math.round(overscroll.offsetAnim.targetValue)
            val index = nearest.coerceIn(0, 4)
            tab.intValue = index
            // The clamped index is passed here too, so the overscroll settles on the same page the
            // tab shows.
            overscroll.settleTo(index.toFloat())
            // The animation runs in the given scope, so invoke returns before it ends.
            coroutineScope.launch {
                pageAnim.animateTo(0f)
            }
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
