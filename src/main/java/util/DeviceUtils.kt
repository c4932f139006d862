package util

import android.content.Context

/**
 * A missing dev_unlocked reads as false, so a fresh install starts locked.
 */
object DeviceUtils {
    /** Whether the developer key was accepted: dev_unlocked in "settings", which only tryUnlockDeveloper turns on. */
    @JvmStatic
    fun isDeveloperUnlocked(context: Context): Boolean =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dev_unlocked", false)
}
