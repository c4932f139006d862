/*
 * Picks one settings screen from the route index fixed at construction and hands it an
 * OpenSettingsAction built from the controller and a number, 3 to 6 depending on the branch. Each
 * action is remembered with the controller as its key, so recompositions reuse it until the
 * controller changes.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class NavGraphComposable(
    private val navController: NavController,
    private val routeIndex: Int
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Indexes 0, 1 and 2 each get their own screen; any other value, negative ones included,
        // falls to the island event screen with number 6.
        when (routeIndex) {
            0 -> {
                val onSimulate = remember(navController) { OpenSettingsAction(navController, 3) }
                AnimationSettingsScreen(onSimulate)
            }
            1 -> {
                val onNavigate = remember(navController) { OpenSettingsAction(navController, 4) }
                ConfigScreen(onNavigate)
            }
            2 -> {
                val onConfig = remember(navController) { OpenSettingsAction(navController, 5) }
                // Receives the controller itself, alongside an action built with number 5 that
                // opens the event settings.
                SettingsScreen(
                    navController = navController,
                    onEventSettingsClick = onConfig
                )
            }
            else -> {
                val onSysConfig = remember(navController) { OpenSettingsAction(navController, 6) }
                IslandEventSettingsScreen(onSysConfig)
            }
        }
    }
}
