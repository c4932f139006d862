package app.ui.composables

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Full-width wrapper that passes every argument unchanged to LiquidBottomTabsBody, aligned to the
 * start edge and vertically centered.
 */
@Composable
fun LiquidBottomTabsContent(tabContent: () -> Unit, selectedTabContent: (Int) -> Unit, tabState: BackdropState, showIndicator: Boolean, tabSelector: @Composable (Int) -> Unit, tabItems: TabItemsState, indicatorStartColor: Long, indicatorEndColor: Long) { BoxWithConstraints(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) { LiquidBottomTabsBody(tabContent, selectedTabContent, tabState, showIndicator, tabSelector, tabItems, indicatorStartColor, indicatorEndColor) } }
