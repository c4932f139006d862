package util

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/** Whether the island's accessibility service is switched on in the system's accessibility settings. */
fun isServiceEnabled(context: Context): Boolean {
    // The setting is null until a service has been enabled, and that counts as off.
    val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        ?: return false
    val service = ComponentName(context, DynamicIslandAccessibilityService::class.java)
    // Entries are flattened names joined by ':'; comparing parsed ComponentNames matches both the
    // short and the full class form.
    return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
}
