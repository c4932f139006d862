/*
 * Renders one of two kinds of content from a single wrapper. Kind 0 shows a StateIndicator for a
 * Boolean state. Any other kind lays out five bottom tabs in the caller's RowScope, and each tab
 * writes its index into a shared int state. The receiver and state must match the kind, because a
 * failed cast throws ClassCastException.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui2.EditTabIcon
import app.ui2.HomeTabIcon
import app.ui2.PublicTabIcon
import app.ui2.SettingsTabIcon
import app.ui2.StarTabIcon

class SwitchableContent(
    private val kind: Int,
    private val state: MutableState<*>
) {
    @Composable
    operator fun invoke(receiver: Any) {
        when (kind) {
            // Here the state must hold a non-null Boolean, and the receiver is not used.
            0 -> StateIndicator(state.value as Boolean)
            else -> {
                val rowScope = receiver as RowScope
                // Tab indices 0 to 4 follow the call order below, from Home to Public.
                val selectedTab = state as MutableIntState
                // Each tab's click action selects it in the shared selected-tab state
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue = 0 }, null) { HomeTabIcon(this) }
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue = 1 }, null) { StarTabIcon(this) }
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue = 2 }, null) { EditTabIcon(this) }
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue = 3 }, null) { SettingsTabIcon(this) }
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue = 4 }, null) { PublicTabIcon(this) }
            }
        }
    }
}
