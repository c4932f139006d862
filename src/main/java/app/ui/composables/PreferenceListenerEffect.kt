/*
 * Serves as a DisposableEffect body: it registers the given listener on the given
 * SharedPreferences and returns a PrefsListenerDisposable holding both plus a variant tag.
 * Variants 0 and 1 pass their own number; any other value, negatives included, passes 2.
 */
package app.ui.composables

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class PreferenceListenerEffect(
    private val preferences: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
    private val variant: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (variant) {
            0 -> {
                preferences.registerOnSharedPreferenceChangeListener(listener)
                return PrefsListenerDisposable(preferences, listener, 0)
            }
            1 -> {
                preferences.registerOnSharedPreferenceChangeListener(listener)
                return PrefsListenerDisposable(preferences, listener, 1)
            }
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        return PrefsListenerDisposable(preferences, listener, 2)
    }
}
