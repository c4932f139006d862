package app.ui.composables

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import backdrop.BackdropState
import functions.ComposeFunction3
import functions.ValueCallback
import functions.VoidAction
import glass.BackdropFactory

@Composable
fun LiquidBottomTabs(
    selectedTabIndex: VoidAction,
    onTabSelected: ValueCallback,
    backdrop: BackdropState,
    modifier: Modifier = Modifier,
    content: ComposeFunction3
) {
    // Follows the system dark-mode setting rather than any app-level theme.
    val isLightTheme = !isSystemInDarkTheme()

    // The accent stays the same in light and dark themes.
    val activeColor = Color(0xFF007AFF)

    val backdrop2 = BackdropFactory.rememberBackdrop()

    // The tab bar always spans the full width; the passed modifier is not applied.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Arguments are positional, so their order must match LiquidBottomTabsContent's
        // parameters. The tint is near-white in light mode and near-black in dark mode, both at
        // 40% alpha.
        LiquidBottomTabsContent(
            selectedTabIndex,
            onTabSelected,
            backdrop,
            isLightTheme,
            content,
            backdrop2,
            (if (isLightTheme) Color(0xFFFAFAFA) else Color(0xFF121212)).copy(alpha = 0.4f),
            activeColor
        )
    }
}
