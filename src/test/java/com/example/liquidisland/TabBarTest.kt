package com.example.liquidisland

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.ui.composables.BottomTabs
import app.ui.composables.LiquidBottomTabs
import app.ui2.HomeTabIcon
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The liquid-glass bottom bar: taps and drags select tabs; each selection presses the indicator, so
 * the frames draw the pressed glass (lens, highlight, shadows, the row's vibrancy and blur).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabBarTest {
    @get:Rule
    val compose = createComposeRule()

    private val selected = mutableIntStateOf(0)
    private val reported = mutableListOf<Int>()

    private fun showBar() = compose.setContent {
        val backdrop = rememberLayerBackdrop()
        Box(Modifier.fillMaxSize().layerBackdrop(backdrop))
        LiquidBottomTabs({ selected.intValue }, { reported += it; selected.intValue = it }, backdrop) {
            for (i in 0..4) BottomTabs.BottomTab(this, { selected.intValue = i }, null) { HomeTabIcon(this) }
        }
    }

    private val tabs get() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    @Test
    fun tapOnEachTabSelectsItAndMovesTheIndicator() {
        showBar()
        for (i in listOf(3, 1, 4, 2, 0)) {
            tabs[i].performClick()
            compose.waitForIdle()
            assertEquals(i, selected.intValue)
            assertEquals(i, reported.last())
        }
    }

    @Test
    fun dragOfTheIndicatorSnapsToATab() {
        showBar()
        tabs[0].performTouchInput { down(center); moveBy(Offset(2.2f * width, 0f)) }
        tabs[0].performTouchInput { up() }
        compose.waitForIdle()
        assertEquals(2, selected.intValue)
        assertEquals(listOf(2), reported)
    }
}
