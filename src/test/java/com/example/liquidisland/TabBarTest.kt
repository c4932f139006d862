package com.example.liquidisland

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.ui.composables.LiquidBottomTabs
import app.ui.composables.SwitchableContent
import app.ui2.ScreenContent
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The liquid-glass bottom bar of the main screen: taps and drags select tabs; each selection
 * presses the indicator, so the frames draw the pressed glass (lens, highlight, shadows, vibrancy).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabBarTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * The selection lives outside the composition, so the test can read what the bar reports.
     */
    private val selected = mutableIntStateOf(0)

    private fun showBar() = compose.setContent {
        val backdrop = rememberLayerBackdrop()
        // This box is registered as the backdrop layer, so the glass has a layer to draw its
        // effects from.
        Box(Modifier.fillMaxSize().layerBackdrop(backdrop))
        ScreenContent(selected, backdrop)()
    }

    /**
     * Indices follow the semantics tree order of the nodes with the Tab role.
     */
    private val tabs get() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    @Test
    fun tapOnEachTabSelectsIt() {
        showBar()
        // The order jumps both ways, and each tap differs from the current tab, so every tap must
        // change the selection.
        for (i in listOf(3, 1, 4, 2, 0)) {
            tabs[i].performClick()
            compose.waitForIdle()
            assertEquals(i, selected.intValue)
        }
    }

    @Test
    fun dragOfTheIndicatorSnapsToATab() {
        showBar()
        // Down and up are sent in separate calls so the pointer stays pressed in between. Moving
        // 2.2 tab widths from the centre of tab 0 ends just past the centre of tab 2.
        tabs[0].performTouchInput { down(center); moveBy(Offset(2.2f * width, 0f)) }
        tabs[0].performTouchInput { up() }
        compose.waitForIdle()
        assertEquals(2, selected.intValue)
    }

    @Test
    fun aTapOnTheSelectedTabLeavesNoHighlightOnceReleased() {
        showBar()
        val view = (compose.onRoot().fetchSemanticsNode().root as ViewRootForTest).view
        val before = render(view)
        // The comparison is made after waitForIdle, so any press animation has finished.
        tabs[0].performTouchInput { down(center); up() }
        compose.waitForIdle()
        assertTrue(render(view).sameAs(before))
    }

    @Test
    fun dragIsReportedAfterTheBarGetsANewIndexLambda() {
        // The lambda is held in state, so replacing it recomposes the bar with a new instance.
        val index = mutableStateOf({ selected.intValue })
        compose.setContent {
            val backdrop = rememberLayerBackdrop()
            Box(Modifier.fillMaxSize().layerBackdrop(backdrop))
            LiquidBottomTabs(index.value, { selected.intValue = it }, backdrop) { SwitchableContent(1, selected)(this) }
        }
        // The caller hands in a new lambda for the same index; a tap, then a drag back to the first tab.
        index.value = { selected.intValue }
        tabs[3].performClick()
        compose.waitForIdle()
        // From the centre of tab 3, moving 3.1 widths left ends just before the centre of tab 0.
        tabs[3].performTouchInput { down(center); moveBy(Offset(-3.1f * width, 0f)) }
        tabs[3].performTouchInput { up() }
        compose.waitForIdle()
        assertEquals(0, selected.intValue)
    }
}
