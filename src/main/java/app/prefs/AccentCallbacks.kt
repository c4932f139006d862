package app.prefs

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import app.island.PrefsStore

/**
 * Haptic feedback of the settings screens. vibration_enabled switches it; the kind 0
 * PreferenceChangeListener registered here keeps it current while it lives.
 */
class AccentCallbacks(context: Context) {
    @JvmField
    val settings = PrefsStore(context)
    fun getSettings(): PrefsStore = settings

    @JvmField
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    /**
     * Haptics are on by default when vibration_enabled has never been stored.
     */
    @JvmField
    var hapticsEnabled: Boolean = settings.prefs.getBoolean("vibration_enabled", true)

    // SharedPreferences keeps listeners weakly, so this field holds it.
    private val listener = PreferenceChangeListener(this, 0).also {
        settings.prefs.registerOnSharedPreferenceChangeListener(it)
    }

    /**
     * This changes only this instance's flag; the stored vibration_enabled preference stays as it
     * is.
     */
    fun setVibrationEnabled(enabled: Boolean) {
        hapticsEnabled = enabled
    }

    /** A light tick: drags, slider steps and value changes. */
    fun onDragStart() = vibrate(10)

    fun onChanged() = vibrate(10)

    fun notifyChanged() = vibrate(10)

    fun tick() = vibrate(10)

    /** A click: taps and switches. */
    fun perform() = vibrate(20)

    fun onTap() = vibrate(20)

    /** A firm click: applying a profile or preset. */
    fun apply() = vibrate(40)

    /**
     * With haptics off, nothing reaches the vibrator; otherwise each call is one pulse at the
     * device's default amplitude.
     */
    private fun vibrate(millis: Long) {
        if (hapticsEnabled) vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
