package app.ui.composables

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.island.ConfigManager
import app.island.PrefsStore
import app.island.ProfileInfo
import com.example.liquidisland.R
import java.io.File

/**
 * One callable with four behaviours chosen by mode, and loosely typed fields that each mode casts
 * back. 0 sets the language, 1 submits the developer key, 2 deletes a profile, any other value
 * picks a float by event. A wrong mode-to-argument pairing fails with a ClassCastException at
 * invoke time.
 */
class MultiActionClick private constructor(
    private val mode: Int,
    private val context: Any?,
    private val target: Any?,
    private val controller: MutableState<*>,
    private val secondState: MutableState<*>,
    private val argument: Any?
) : () -> Any {

    /**
     * Mode 1 submits the developer key; the keyboard controller may be null.
     */
    constructor(
        context: Context,
        keyboardController: SoftwareKeyboardController?,
        controller: MutableState<*>,
        secondState: MutableState<*>,
        argument: MutableState<*>
    ) : this(1, context, keyboardController, controller, secondState, argument)

    /**
     * Any mode other than 0 to 2 picks a value by event. Event ordinals 0, 1, 2 and 3 map to
     * target, argument, context and secondState, in that order.
     */
    constructor(
        controller: MutableState<*>,
        target: MutableFloatState,
        argument: MutableFloatState,
        context: MutableFloatState,
        secondState: MutableFloatState
    ) : this(3, context, target, controller, secondState, argument)

    /**
     * Generic entry for modes 0 and 2; mode decides how target and argument are cast.
     */
    constructor(
        target: Any?,
        argument: Any?,
        context: Context,
        controller: MutableState<*>,
        secondState: MutableState<*>,
        mode: Int
    ) : this(mode, context, target, controller, secondState, argument)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (mode) {
            // Stores the chosen language and recreates the activity to apply it
            0 -> {
                val prefs = target as PrefsStore
                val languageCode = argument as String
                val context = this.context as Context
                // Saved before recreate(), so the recreated activity reads the new language.
                prefs.prefs.edit().putString("app_language", languageCode).apply()
                (controller as MutableState<String>).value = languageCode
                (secondState as MutableState<Boolean>).value = false
                // A non-Activity context stores the choice but does not restart anything.
                if (context is Activity) {
                    context.recreate()
                }
            }
            1 -> tryUnlockDeveloper(
                this.context as Context,
                target as SoftwareKeyboardController?,
                controller as MutableState<String>,
                secondState as MutableState<Boolean>,
                argument as MutableState<Boolean>
            )
            // Deletes the profile file and reloads the profile list
            2 -> {
                val configManager = target as ConfigManager
                val profile = argument as ProfileInfo
                val context = this.context as Context
                // The filename is rebuilt with the same sanitizeFileName, so it must match how
                // profiles are written. A missing file is ignored because delete()'s result is not
                // checked.
                File(configManager.getProfilesDir(), ConfigManager.sanitizeFileName(profile.name) + ".json").delete()
                (controller as MutableState<Any?>).value = configManager.listProfiles()
                (secondState as MutableState<Any?>).value = null
                Toast.makeText(context, context.getString(R.string.config_profile_deleted), Toast.LENGTH_SHORT).show()
            }
            // Returns the value that belongs to the selected event
            else -> {
                val firstValue = target as MutableFloatState
                val secondValue = argument as MutableFloatState
                val thirdValue = this.context as MutableFloatState
                val fourthValue = secondState as MutableFloatState
                // Ordinals above 3 yield 0.0f rather than throwing.
                return when ((controller.value as Enum<*>).ordinal) {
                    0 -> firstValue.floatValue
                    1 -> secondValue.floatValue
                    2 -> thirdValue.floatValue
                    3 -> fourthValue.floatValue
                    else -> 0.0f
                }
            }
        }
        // Modes 0 to 2 return Unit; only the event mode returns a Float.
        return Unit
    }
}
