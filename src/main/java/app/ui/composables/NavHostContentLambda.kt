package app.ui.composables

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.island.PrefsStore

/**
 * Holds seven untyped slots whose meaning depends on type; the casts in invoke fail if the
 * arguments do not match that type.
 */
class NavHostContentLambda(
    private val value: Any,
    private val zIndex: Any,
    private val scaleFactor: Any,
    private val place: Any,
    private val rotation: Any,
    private val transformOrigin: Any,
    private val type: Int
) : (Any?) -> Unit {
    /**
     * Type 0 expects a NavGraphBuilder and registers the routes; any other type expects a selected
     * action id string.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val navController = value as NavController
                val settingsData = zIndex as () -> Unit
                val screen = scaleFactor as () -> Unit
                val onStartScreen = place as () -> Unit
                val onNavigateToBackdrop = rotation as () -> Unit
                val selectedSettingsTab = transformOrigin as () -> Unit

                val navGraphBuilder = p1 as NavGraphBuilder
                
                // The main and settings routes use the host's default transitions; the other three
                // supply their own enter, exit and pop animations.
                navGraphBuilder.composable("main") {
                    NavGraphComposable2(
                        navController,
                        settingsData,
                        screen,
                        onStartScreen,
                        onNavigateToBackdrop,
                        selectedSettingsTab
                    )(this, it)
                }
                navGraphBuilder.composable("settings") {
                    with(NavGraphComposable(navController, 2)) { invoke(it) }
                }
                navGraphBuilder.composable(
                    route = "event_settings",
                    enterTransition = RouteTransition(26),
                    exitTransition = RouteTransition(8),
                    popEnterTransition = RouteTransition(9),
                    popExitTransition = RouteTransition(10)
                ) {
                    with(NavGraphComposable(navController, 3)) { invoke(it) }
                }
                navGraphBuilder.composable(
                    route = "animation_settings",
                    enterTransition = RouteTransition(11),
                    exitTransition = RouteTransition(12),
                    popEnterTransition = RouteTransition(13),
                    popExitTransition = RouteTransition(14)
                ) {
                    with(NavGraphComposable(navController, 0)) { invoke(it) }
                }
                navGraphBuilder.composable(
                    route = "config_settings",
                    enterTransition = RouteTransition(15),
                    exitTransition = RouteTransition(16),
                    popEnterTransition = RouteTransition(27),
                    popExitTransition = RouteTransition(7)
                ) {
                    with(NavGraphComposable(navController, 1)) { invoke(it) }
                }
            }
            else -> {
                // Here the slots are the prefs store, the gesture currently being edited, and one
                // state per gesture holding its chosen action.
                val context = value as PrefsStore
                val state = zIndex as MutableState<String?>
                val state2 = scaleFactor as MutableState<String?>
                val state3 = place as MutableState<String?>
                val state4 = rotation as MutableState<String?>
                val state5 = transformOrigin as MutableState<String?>

                val actionId = p1 as String
                // Each gesture updates its own state and prefs key; an unknown or null gesture
                // changes nothing apart from the reset below.
                when (state.value) {
                    "long_press" -> {
                        state5.value = actionId
                        // apply() writes asynchronously, so the in-memory state updates first and
                        // the UI does not wait on disk.
                        context.prefs.edit().putString("long_press_action", actionId).apply()
                    }
                    "swipe_left" -> {
                        state2.value = actionId
                        context.prefs.edit().putString("swipe_left_action", actionId).apply()
                    }
                    "double_tap" -> {
                        state4.value = actionId
                        context.prefs.edit().putString("double_tap_action", actionId).apply()
                    }
                    "swipe_right" -> {
                        state3.value = actionId
                        context.prefs.edit().putString("swipe_right_action", actionId).apply()
                    }
                }
                // The pending gesture is cleared in every branch, so the picker closes even when
                // nothing was saved.
                state.value = null
            }
        }
    }
}
