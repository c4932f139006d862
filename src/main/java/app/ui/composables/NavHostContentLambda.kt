/*
 * Implements one function object that does one of two jobs, picked by type, and reads its six
 * untyped slots as that job's inputs. With type 0 the argument is a NavGraphBuilder and the slots
 * are a NavController plus five content lambdas; it registers five routes, each drawn by a
 * composable that gets the NavController. With any other type the argument is an action id and the
 * slots are the preferences store, the pending gesture and four per-gesture action states; it
 * stores the id for whichever gesture is pending.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.island.PrefsStore

class NavHostContentLambda(
    private val slot0: Any,
    private val slot1: Any,
    private val slot2: Any,
    private val slot3: Any,
    private val slot4: Any,
    private val slot5: Any,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The slot casts must match the chosen type, or the call throws ClassCastException.
        // Generic casts such as () -> Unit check only the raw interface, so a lambda of the wrong
        // shape fails later, when it is called.
        when (type) {
            0 -> {
                val navController = slot0 as NavController
                val homeContent = slot1 as () -> Unit
                val settingsContent = slot2 as () -> Unit
                val shortcutsContent = slot3 as () -> Unit
                val aboutContent = slot4 as () -> Unit
                val themeContent = slot5 as () -> Unit

                val navGraphBuilder = arg as NavGraphBuilder
                
                // Only main receives the five content lambdas; its composable is called with this
                // route's AnimatedContentScope receiver and its back stack entry.
                navGraphBuilder.composable("main") {
                    MainRouteComposable(
                        navController,
                        homeContent,
                        settingsContent,
                        shortcutsContent,
                        aboutContent,
                        themeContent
                    )(this, it)
                }
                // No transitions are passed here, so this route uses the NavHost's default
                // animations, unlike the three routes below.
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
                val prefs = slot0 as PrefsStore
                val pendingGesture = slot1 as MutableState<String?>
                val swipeLeftAction = slot2 as MutableState<String?>
                val swipeRightAction = slot3 as MutableState<String?>
                val doubleTapAction = slot4 as MutableState<String?>
                val longPressAction = slot5 as MutableState<String?>

                val actionId = arg as String
                // For example, pendingGesture "swipe_left" with id "x" sets swipeLeftAction to "x"
                // and saves "x" under swipe_left_action. A null or unmatched value hits no branch
                // and saves nothing.
                when (pendingGesture.value) {
                    "long_press" -> {
                        longPressAction.value = actionId
                        // apply() updates the in-memory SharedPreferences at once and writes to
                        // disk in the background, so the state and the stored value agree right
                        // away.
                        prefs.prefs.edit().putString("long_press_action", actionId).apply()
                    }
                    "swipe_left" -> {
                        swipeLeftAction.value = actionId
                        prefs.prefs.edit().putString("swipe_left_action", actionId).apply()
                    }
                    "double_tap" -> {
                        doubleTapAction.value = actionId
                        prefs.prefs.edit().putString("double_tap_action", actionId).apply()
                    }
                    "swipe_right" -> {
                        swipeRightAction.value = actionId
                        prefs.prefs.edit().putString("swipe_right_action", actionId).apply()
                    }
                }
                // This runs after every call, matched or not, so one action id is applied at most
                // once per pending gesture.
                pendingGesture.value = null
            }
        }
    }
}
