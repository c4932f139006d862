package app.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.util.lerp

/**
 * Press progress of the tab bar's indicator, read as a lambda so the tabs follow it without
 * recomposing: 0 at rest, 1 while pressed.
 */
val LocalTabPressProgress = staticCompositionLocalOf { { 0f } }

object BottomTabs {
    /**
     * One tab of the liquid bottom bar: an equal share of the row that calls onClick when tapped
     * and grows by up to 20% with the indicator's press progress.
     */
    @Composable
    fun BottomTab(
        rowScope: RowScope,
        onClick: () -> Unit,
        modifier: Modifier?,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // Only the lambda is read here, not its value. Calling it inside graphicsLayer lets a
        // changing progress redraw the layer without recomposing or re-measuring the tab.
        val pressProgress = LocalTabPressProgress.current
        // weight needs the RowScope, which is why the caller's row scope is passed in.
        with(rowScope) {
            Column(
                (modifier ?: Modifier)
                    .clickable(interactionSource = null, indication = null, role = Role.Tab, onClick = onClick)
                    .fillMaxHeight()
                    .weight(1f)
                    .graphicsLayer {
                        // A progress of 0.5 gives a scale of 1.1. A layer scale leaves the
                        // measured size alone, so the tabs beside it keep their places.
                        val scale = lerp(1f, 1.2f, pressProgress())
                        scaleX = scale
                        scaleY = scale
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        }
    }
}
