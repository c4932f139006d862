/*
 * On dispose, removes a launcher's key from its activity result registry: it drops the key's
 * callback and discards, with a warning, any pending parsed or raw result for that key. Disposing
 * before the holder has a launcher throws IllegalStateException.
 */
package app.ui

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import app.result.ActivityResult
import k4.DrawEffects

class LauncherRegistration(val launcherHolder: LauncherHolder) : DisposableEffectResult {

    override fun dispose() {
        val launcher = launcherHolder.launcher
        if (launcher == null) {
            throw IllegalStateException("Launcher has not been initialized")
        }
        val registry = launcher.registry
        val key = launcher.key
        val pendingResults = registry.pendingResults
        val parsedPendingResults = registry.parsedPendingResults
        // The request-code mappings are removed only when the key is not listed among launched
        // keys; a key still marked as launched keeps both maps.
        if (!registry.launchedKeys.contains(key)) {
            val requestCode = registry.keyToRc.remove(key) as Int?
            if (requestCode != null) {
                registry.rcToKey.remove(requestCode)
            }
        }
        registry.keyToCallback.remove(key)
        if (parsedPendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + parsedPendingResults.get(key))
            parsedPendingResults.remove(key)
        }
        if (pendingResults.containsKey(key)) {
            // Raw pending results are read back as ActivityResult only so the warning can print
            // them.
            Log.w(
                "ActivityResultRegistry",
                "Dropping pending result for request " + key + ": " +
                    (DrawEffects.getParcelableCompat(pendingResults, key, ActivityResult::class.java) as ActivityResult?)
            )
            pendingResults.remove(key)
        }
        // a lifecycle container registered for this key cannot be handled here
        if (registry.keyToLifecycleContainers.get(key) != null) {
            throw ClassCastException()
        }
    }
}
