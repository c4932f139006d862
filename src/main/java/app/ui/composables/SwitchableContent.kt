package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui2.ContentLambdas

class SwitchableContent(
    private val kind: Int,
    private val state: MutableState<*>
) {
    @Composable
    operator fun invoke(receiver: Any) {
        when (kind) {
            // Kind 0 expects a Boolean state; any other kind expects a MutableIntState and a
            // RowScope receiver, or the casts throw.
            0 -> StateIndicator(state.value as Boolean)
            else -> {
                val rowScope = receiver as RowScope
                val selectedTab = state as MutableIntState
                // Each tab gets its own remembered click action, keyed on the selected-tab state
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue == 0 }, null, ContentLambdas.tab1)
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue == 1 }, null, ContentLambdas.tab2)
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue == 2 }, null, ContentLambdas.tab3)
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue == 3 }, null, ContentLambdas.tab4)
                BottomTabs.BottomTab(rowScope, { selectedTab.intValue == 4 }, null, ContentLambdas.tab5)
            }
        }
    }
}
