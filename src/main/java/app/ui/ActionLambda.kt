/*
 * Implements one callback type whose integer mode picks one of three unrelated actions, casting
 * the four untyped slots and state to what that action needs; a slot of the wrong type fails with
 * ClassCastException at its cast. Mode 1 hands developer unlock its inputs, mode 2 renames a
 * stored profile, and every other mode, including 3 from the secondary constructor, settles a
 * toggle after a drag or tap. Each branch returns Unit.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.example.liquidisland.R
import app.ui.composables.tryUnlockDeveloper
import app.result.ActivityResult
import org.json.JSONObject
import app.island.ConfigManager
import app.island.ProfileInfo
import java.io.File
import java.util.NoSuchElementException

/**
 * Callback shared by several call sites; [mode] selects what [invoke] does.
 */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val state: State<*>,
    val mode: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            // The argument is ignored here; the five held values are passed straight through in
            // slot order.
            1 -> {
                val context = first as Context
                val softwareKeyboardController = second as SoftwareKeyboardController
                val mutableState = third as MutableState<String>
                val mutableState2 = fourth as MutableState<Boolean>
                val mutableState3 = state as MutableState<Boolean>
                tryUnlockDeveloper(context, softwareKeyboardController, mutableState, mutableState2, mutableState3)
                Unit
            }
            2 -> {
                val configManager = first as ConfigManager
                val profile = second as ProfileInfo
                val context = third as Context
                val profilesState = fourth as MutableState<Any?>
                val selectedState = state as MutableState<Any?>
                // The argument is the new profile name. The old file is found by the current name,
                // so renaming to the same name rewrites one file in place.
                val newName = arg as String
                val name = profile.name
                val file = File(configManager.getProfilesDir(), ConfigManager.sanitizeFileName(name) + ".json")
                // If no file exists for the old name, nothing is written, but the list is still
                // refreshed and the toast still shown.
                if (file.exists()) {
                    val json = JSONObject(file.readText())
                    json.put("profile_name", newName)
                    val renamedFile = File(configManager.getProfilesDir(), ConfigManager.sanitizeFileName(newName) + ".json")
                    renamedFile.writeText(json.toString(2))
                    // Equal paths mean the new file overwrote the old one, and deleting it would
                    // lose the profile.
                    if (file.absolutePath != renamedFile.absolutePath) {
                        file.delete()
                    }
                }
                profilesState.value = configManager.listProfiles()
                // Clears the selection, since the selected entry may point at the old name.
                selectedState.value = null
                Toast.makeText(context, context.getString(R.string.config_profile_renamed), Toast.LENGTH_SHORT).show()
                Unit
            }
            else -> {
                val isDragging = first as MutableState<Boolean>
                val fraction = second as MutableFloatState
                val isChecked = third as State<*>
                val dragOffset = fourth as MutableFloatState
                val booleanValue = isDragging.value
                val onChange = state
                if (booleanValue) {
                    // After a drag the toggle snaps to the nearer end, e.g. 0.62 becomes 1.0 and
                    // reports true, while 0.3 becomes 0.0 and reports false.
                    fraction.floatValue = if (fraction.floatValue >= 0.5f) 1.0f else 0.0f
                    (onChange.value as (Boolean) -> Unit).invoke(fraction.floatValue == 1.0f)
                } else {
                    // A tap without a drag flips the toggle: if isChecked returns true, the
                    // fraction goes to 0 and false is reported.
                    fraction.floatValue = if ((isChecked.value as () -> Boolean).invoke()) 0.0f else 1.0f
                    (onChange.value as (Boolean) -> Unit).invoke(fraction.floatValue == 1.0f)
                }
                dragOffset.floatValue = 0.0f
                isDragging.value = false
                Unit
            }
        }
    }

    /**
     * Takes onChange before isChecked but stores onChange in state and isChecked in third, as the
     * toggle branch reads them.
     */
    constructor(
        isDragging: MutableState<Boolean>,
        fraction: MutableFloatState,
        onChange: State<*>,
        isChecked: State<*>,
        dragOffset: MutableFloatState,
    ) : this(isDragging, fraction, isChecked, dragOffset, onChange, 3)
}
