package app.ui2

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.ui.composables.NavHostContentLambda
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

/**
 * The app's navigation: render is the NavHost of the routes, invoke is the page of the "main"
 * route, the five tab pages over the liquid bottom bar.
 */
object NavHostContent {
    /**
     * The NavHost, starting at "main" (routes in NavHostContentLambda type 0). The first five
     * callbacks go on to the main page; onClick, onLongPress and presets reach no route.
     */
    @JvmStatic
    @Composable
    fun render(
        navController: NavHostController,
        onHomeClick: () -> Unit,
        onHomeLongClick: () -> Unit,
        onHomeInfoClick: () -> Unit,
        onHomeInfoLongClick: () -> Unit,
        onDismiss: () -> Unit,
        onClick: (() -> Unit)? = null,
        onLongPress: () -> Unit,
        presets: () -> Unit,
    ) {
        // The graph is built once per controller.
        NavHost(navController, "main", builder = remember(navController) {
            // Remember is keyed only on navController. Callbacks passed on later recompositions
            // are not picked up until the controller changes.
            NavHostContentLambda(navController, onHomeClick, onHomeLongClick, onHomeInfoClick, onHomeInfoLongClick, onDismiss, 0)
        })
    }

    /**
     * The pages (MainScreenContent) over the tab bar (ScreenContent); both share the selected tab
     * and the backdrop the pages are recorded into. The first four callbacks are the home page's,
     * the last three open the event, animation and config settings.
     */
    @Composable
    operator fun invoke(
        navController: NavController,
        onHomeClick: () -> Unit,
        onHomeLongClick: () -> Unit,
        onHomeInfoClick: () -> Unit,
        onHomeInfoLongClick: () -> Unit,
        themeContent: () -> Unit,
        onEventSettings: () -> Unit,
        onAnimationSettings: () -> Unit,
        onConfigSettings: () -> Unit,
    ) {
        // Saved, so coming back from a sub-screen shows the tab it was opened from.
        val selectedTab = rememberSaveable { mutableIntStateOf(0) }
        // The bar and the pages share this one backdrop instance, so the bar draws from what the
        // pages record into it.
        val backdrop = rememberLayerBackdrop()
        // ScreenContent(...) builds the bar's content and the trailing () composes it.
        // innerPadding leaves room for the bar and goes to the pages.
        Scaffold(bottomBar = { ScreenContent(selectedTab, backdrop)() }) { innerPadding ->
            MainScreenContent(
                backdrop, onHomeClick, onHomeLongClick, onHomeInfoClick, onHomeInfoLongClick, selectedTab,
                navController, onEventSettings, onAnimationSettings, onConfigSettings,
            )(innerPadding)
        }
    }
}
