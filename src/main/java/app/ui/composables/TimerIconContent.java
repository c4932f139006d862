/*
 * Draws the timer's icon slot from a show-icon Boolean, the composer and the changed flags. When
 * the icon is shown, it renders a play icon if paused and a pause icon otherwise, at size 24. When
 * hidden, it draws a size-22 element in the same color through another timerIcon overload. The
 * whole body is skipped when Compose reports the argument unchanged and the composer is skipping.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function3;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PauseKt;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.ui.unit.Dp;

public final class TimerIconContent implements Function3 {
    /**
     * Fixed at construction, so reflecting a new paused state requires a new instance.
     */
    public final boolean paused;

    public TimerIconContent(boolean paused) {
        this.paused = paused;
    }

    @Override // Function3.invoke
    public final Object invoke(Object object, Object object2, Object object3) {
        androidx.compose.runtime.Composer composer;
        boolean showIcon = ((Boolean) object).booleanValue();
        int changed = ((Number) object3).intValue();
        // The bits under mask 6 describe showIcon. When both are clear its state is unknown, so
        // composer.changed decides: 4 means changed, 2 means the same.
        if ((changed & 6) == 0) {
            androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) object2;
            changed |= composer2.changed(showIcon) ? 4 : 2;
            composer = composer2;
        } else {
            composer = (androidx.compose.runtime.Composer) object2;
        }
        // The body is skipped only when changed & 19 equals 18 and the composer is skipping. For
        // example, entry flags of 16 with showIcon unchanged give 16|2=18, so the body is skipped.
        // If showIcon changed, 16|4=20 and 20&19=16, so the body runs.
        if ((changed & 19) != 18 || !composer.getSkipping()) {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventStart(1276472970, changed, -1, "com.example.liquidisland.ui.composables.TimerContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DynamicIsland.kt:2443)");
            }
            if (showIcon) {
                // Each branch has its own replace-group key, so toggling showIcon swaps groups
                // instead of reusing the other branch's slots.
                composer.startReplaceGroup(2136111058);
                // Paused shows the play icon; running shows the pause icon.
                androidx.compose.ui.graphics.vector.ImageVector icon = this.paused ? PlayArrowKt.getPlayArrow(Icons.Filled.INSTANCE) : PauseKt.getPause(Icons.Filled.INSTANCE);
                long color = androidx.compose.ui.graphics.ColorKt.Color(4294942474L);
                // Icon and size take a Color and a Dp, whose Kotlin names Java cannot call: the call is made in Kotlin.
                IslandActivityContentKt.timerIcon(icon, color, 24f, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2136441487);
                IslandActivityContentKt.timerIcon(androidx.compose.ui.graphics.ColorKt.Color(4294942474L), (androidx.compose.ui.Modifier) null, 22f, composer, 390);
                composer.endReplaceGroup();
            }
            // With tracing on, the trace is closed and Unit is returned here; otherwise control
            // falls through to the final return, so both paths return Unit.
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
                return kotlin.Unit.INSTANCE;
            }
        } else {
            // When skipped, the group's previous output is kept as-is.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
