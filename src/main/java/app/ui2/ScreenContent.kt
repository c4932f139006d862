/*
 * Lays out the bottom tab bar in a full-width box padded 20dp at the start, end and bottom.
 * Selection lives in the shared selectedTab state: the tabs read it through an IntStateAccessor
 * and write it through onTabSelected. SwitchableContent is handed the same state, so the shown
 * content follows the chosen tab.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import app.ui.composables.IntStateAccessor
import app.ui.composables.LiquidBottomTabs
import app.ui.composables.SwitchableContent

class ScreenContent(
	private val selectedTab: MutableIntState,
	backdropLayer: LayerBackdrop
) : @Composable () -> Unit {
	/**
	 * The layer is kept typed as its Backdrop supertype, as the tabs take it.
	 */
	private val backdropState: Backdrop = backdropLayer

	@Composable
	override operator fun invoke(): Unit =
		kotlin.run { this.run {
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.padding(
						start = 20.dp,
						top = 0.dp,
						end = 20.dp,
						bottom = 20.dp
					),
				contentAlignment = Alignment.TopStart
			) {
				@Suppress("UNCHECKED_CAST")
				val selectedIndex = remember(selectedTab) {
					// The reader is remembered per selectedTab, so LiquidBottomTabs receives the
					// same instance on every recomposition.
					IntStateAccessor(selectedTab, 3) as () -> Int
				}
				// Setting intValue notifies every reader of selectedTab, so the tabs and the
				// switched content recompose together.
				val onTabSelected = remember(selectedTab) { { index: Int -> selectedTab.intValue = index } }
				LiquidBottomTabs(
					selectedIndex,
					onTabSelected,
					backdrop = backdropState
				) {
					SwitchableContent(1, selectedTab)()
				}
			}
		} }
}
