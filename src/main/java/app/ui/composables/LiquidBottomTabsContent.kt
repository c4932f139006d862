package app.ui.composables

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop

/**
 * Full-width wrapper that passes every argument unchanged to the LiquidBottomTabs body (the class),
 * aligned to the start edge and vertically centered.
 */
@Composable
fun LiquidBottomTabsContent(selectedTabIndex: () -> Int, onTabSelected: (Int) -> Unit, backdrop: Backdrop, isLightTheme: Boolean, content: @Composable RowScope.() -> Unit, layerBackdrop: LayerBackdrop, backgroundColor: Color, indicatorColor: Color) { BoxWithConstraints(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) { with(LiquidBottomTabs(selectedTabIndex, onTabSelected, backdrop, isLightTheme, content, layerBackdrop, backgroundColor, indicatorColor)) { invoke() } } }
