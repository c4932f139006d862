/*
 * Renders the main route by handing the navigation controller and the five content lambdas
 * unchanged to NavHostContent, together with three OpenSettingsAction instances that differ only
 * by the index 0, 1 or 2.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.ui2.NavHostContent

class MainRouteComposable(
    private val navController: NavController,
    private val homeContent: () -> Unit,
    private val settingsContent: () -> Unit,
    private val shortcutsContent: () -> Unit,
    private val aboutContent: () -> Unit,
    private val themeContent: () -> Unit,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each action is remembered with navController as its key. The same instances are reused
        // across recompositions and are rebuilt only when a different controller is passed in.
        NavHostContent(
            navController,
            homeContent,
            settingsContent,
            shortcutsContent,
            aboutContent,
            themeContent,
            remember(navController) { OpenSettingsAction(navController, 0) },
            remember(navController) { OpenSettingsAction(navController, 1) },
            remember(navController) { OpenSettingsAction(navController, 2) },
        )
    }
}
