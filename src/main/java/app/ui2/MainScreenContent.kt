/*
 * Shows one of five pages in a single full-size stack, chosen by the shared selectedPage index,
 * and cross-fades between pages when that index changes. The class receives its callbacks and
 * navigation controller at construction and passes them to the home and settings pages each time
 * invoke composes. Reading selectedPage.intValue inside invoke means every change to it recomposes
 * the stack, which retargets each page's alpha animation. The whole stack, background included, is
 * drawn into the given backdrop.
 */
package app.ui2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import androidx.compose.material3.MaterialTheme
import androidx.navigation.NavController
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import app.ui.composables.AppearanceScreen
import app.ui.composables.FeaturesScreen
import app.ui.composables.SettingsScreen
import app.ui.composables.ShortcutsScreen
import screens.HomeScreen

// =====================================================================
// MAIN SCREEN CONTENT (Composable)
// =====================================================================

class MainScreenContent(
    private val backdrop: LayerBackdrop,
    private val onHomeClick: () -> Unit,
    private val onHomeLongClick: () -> Unit,
    private val onHomeInfoClick: () -> Unit,
    private val onHomeInfoLongClick: () -> Unit,
    private val selectedPage: MutableIntState,
    private val navController: NavController,
    private val onEventSettings: () -> Unit,
    private val onAnimationSettings: () -> Unit,
    private val onConfigSettings: () -> Unit,
) {

    /**
     * Called from composition with the outer padding; only the top inset is applied, so the pages
     * extend to the bottom edge.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // layerBackdrop records this Box's drawing, both the canvas and the pages, into backdrop,
        // so anything that reads that backdrop sees the page currently shown.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = innerPadding.calculateTopPadding())
                .layerBackdrop(backdrop)
        ) {
            // The canvas fills the recorded backdrop with the theme background; remember keeps one
            // onDraw per colour, so the Canvas is not handed a new onDraw on every page change.
            val background = MaterialTheme.colorScheme.background
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = remember(background) { { drawRect(background) } })

            // Every page fades with its own alpha; the selected page is drawn on top.
            Box(modifier = Modifier.fillMaxSize()) {
                // Index 0 is home. Switching from 0 to 2 animates this value from 1 to 0 while
                // shortcutsAlpha goes from 0 to 1, giving a cross-fade. An index outside 0 to 4
                // fades all five pages out and leaves every zIndex at 0.
                val homeAlpha: Float by animateFloatAsState(
                    targetValue = if (selectedPage.intValue == 0) 1.0f else 0.0f,
                    label = "HomeAlpha"
                )

                // Home is the only page that leaves composition when hidden: it stays while its
                // fade-out runs, is dropped once homeAlpha reaches 0, and is composed afresh when
                // index 0 is chosen again.
                if (selectedPage.intValue == 0 || homeAlpha > 0f) {
                    HomeScreen(
                        onHomeClick = onHomeClick,
                        onHomeLongClick = onHomeLongClick,
                        onHomeInfoClick = onHomeInfoClick,
                        onHomeInfoLongClick = onHomeInfoLongClick,
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { alpha = homeAlpha }
                            .zIndex(if (selectedPage.intValue == 0) 1f else 0f)
                    )
                }

                val featuresAlpha: Float by animateFloatAsState(
                    targetValue = if (selectedPage.intValue == 1) 1.0f else 0.0f,
                    label = "FeaturesAlpha"
                )

                // Selecting a page gives it zIndex 1, which lifts it above the rest. The
                // unselected pages share zIndex 0, so they keep the order in which they appear
                // here.
                val featuresModifier: Modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = featuresAlpha }
                    .zIndex(if (selectedPage.intValue == 1) 1f else 0f)

                // Features, shortcuts, settings and appearance are always composed and only hidden
                // by alpha 0, so their remembered state survives page changes.
                Box(modifier = featuresModifier) {
                    FeaturesScreen()
                }

                val shortcutsAlpha: Float by animateFloatAsState(
                    targetValue = if (selectedPage.intValue == 2) 1.0f else 0.0f,
                    label = "ShortcutsAlpha"
                )
                // Index 2 gives the shortcuts page the same fade and stacking rule as the others.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = shortcutsAlpha }
                        .zIndex(if (selectedPage.intValue == 2) 1f else 0f)
                ) {
                    ShortcutsScreen()
                }

                val settingsAlpha: Float by animateFloatAsState(
                    targetValue = if (selectedPage.intValue == 3) 1.0f else 0.0f,
                    label = "SettingsAlpha"
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = settingsAlpha }
                        .zIndex(if (selectedPage.intValue == 3) 1f else 0f)
                ) {
                    // Receives the navController and the three settings callbacks given to the
                    // constructor, unchanged.
                    SettingsScreen(
                        navController = navController,
                        onEventSettingsClick = onEventSettings,
                        onAnimationNavClick = onAnimationSettings,
                        onConfigNavClick = onConfigSettings
                    )
                }

                val appearanceAlpha: Float by animateFloatAsState(
                    targetValue = if (selectedPage.intValue == 4) 1.0f else 0.0f,
                    label = "AppearanceAlpha"
                )
                // Index 4 is the last page; while it is unselected and fading, it draws above the
                // other unselected pages because it comes last.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = appearanceAlpha }
                        .zIndex(if (selectedPage.intValue == 4) 1f else 0f)
                ) {
                    AppearanceScreen()
                }
            }
        }
    }
}
