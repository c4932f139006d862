/*
 * Builds the main activity's Compose content in one of two modes chosen by kind. A nonzero kind
 * loads PrefsStore, launches AnalyticsInitializer once, keeps theme and language in state updated
 * by a preference listener, and wraps a kind-0 instance in AppScaffold. Kind 0 shows
 * PermissionsScreen wired to PermissionAction callbacks.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.island.PrefsStore
import app.theme.AppScaffold
import app.ui.composables.PreferenceListenerEffect
import app.util.PermissionsScreen
import com.example.liquidisland.MainActivity
import kotlinx.coroutines.CoroutineScope

class ActivityContent(
	private val activity: MainActivity,
	private val kind: Int
) : @Composable () -> Unit {
	@Composable
	override operator fun invoke(): Unit =
		kotlin.run { if (kind != 0) {
				val localContext = LocalContext.current
				val appPrefs = remember { PrefsStore(localContext) }
				@Suppress("UNCHECKED_CAST")
				LaunchedEffect(Unit, block = AnalyticsInitializer(appPrefs, null) as suspend CoroutineScope.() -> Unit)
				// Theme and language are Compose state so the listener can change them. Reading
				// theme.value below makes AppScaffold recompose when the theme changes.
				val theme = remember { mutableStateOf(appPrefs.appTheme) }
				val language = remember { mutableStateOf(appPrefs.prefs.getString("app_language", "en") ?: "en") }
				val systemPrefs = localContext.getSharedPreferences("settings", Context.MODE_PRIVATE)
				val listener = remember { PreferenceChangeListener(appPrefs, theme, language) }
				// Keyed on Unit, the listener effect is set up once and disposed when this content
				// leaves composition.
				DisposableEffect(Unit, effect = remember(systemPrefs, listener) {
					PreferenceListenerEffect(systemPrefs, listener, 2)
				})
				AppScaffold(theme.value) {
					// The nested instance uses kind 0, so it renders the permissions branch, and
					// the recursion stops after one level.
					ActivityContent(activity, 0)()
				}
			} else {
				// Each callback is remembered per activity, so it keeps its identity across
				// recompositions. Ids 0 to 3 pick accessibility settings, notification listener
				// settings, the role request and the phone permission request.
				val onOpenAccessibility = remember(activity) {
					PermissionAction(activity, 0)
				}
				// The extra action is a no-op lambda.
				val onExtraAction = remember { {} }
				val onOpenNotification = remember(activity) {
					PermissionAction(activity, 1)
				}
				val onRequestPhoneRole = remember(activity) {
					PermissionAction(activity, 2)
				}
				val onRequestPhoneRuntime = remember(activity) {
					PermissionAction(activity, 3)
				}
				PermissionsScreen(
					onOpenAccessibility,
					onExtraAction,
					onOpenNotification,
					onRequestPhoneRole,
					onRequestPhoneRuntime
				)
			} }
}
