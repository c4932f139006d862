/*
 * Packs many small lambda bodies into one Function1. Its invoke picks a branch by id and casts the
 * untyped argument to what that branch needs: a DrawScope for the corner glows, a
 * BackdropEffectScope, a semantics receiver, a GraphicsLayerScope or an Int width. The transition
 * branches build more IslandLambda instances with ids 18 to 25 and pass them in as offset
 * functions, so those ids act as (Int) -> Int through the same dispatch. Passing the wrong
 * argument type for an id throws ClassCastException.
 */
package app.ui.composables
import android.graphics.ColorMatrixColorFilter

import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.BackdropEffectScope
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy

// Shared lambda bodies for the island screens, selected by [id].
@Suppress("UNCHECKED_CAST")
class IslandLambda(@JvmField val id: Int) : Function1<Any, Any> {
    /**
     * The result is whatever the chosen branch yields, such as Unit from drawing or semantics, a
     * transition object or a boxed Int. Any id outside 0 to 28 takes the else branch.
     */
    override fun invoke(arg: Any): Any {
        return when(id){
            // Draws a soft glow near the top left that fades from 20% alpha grey to transparent.
            // On a 400 by 800 canvas the centre is (40, 160) and the radius is 320.
            0 -> {
                val scope = arg as DrawScope
                scope.drawCircle(
                    brush = Brush.radialGradient(colors = listOf(Color(0xFF2A2A2A).copy(alpha = 0.2f), Color.Transparent)),
                    center = Offset(x = scope.size.width * 0.1f, y = scope.size.height * 0.2f),
                    radius = scope.size.width * 0.8f
                )
            }
            // Ignores its argument and returns a 200 ms crossfade.
            1 -> fadeIn(animationSpec = tween(200)) togetherWith fadeOut(animationSpec = tween(200))
            2 -> {
                val effects = arg as BackdropEffectScope
                effects.vibrancy()
                // Effects are added in this order, and the scope's own density turns the dp sizes
                // into pixels.
                effects.blur(effects.run { 8.0f.dp.toPx() })
                effects.lens(
                    effects.run { 32.0f.dp.toPx() },
                    effects.run { 26.0f.dp.toPx() }
                )
            }
            3 -> {
                // Only checks the receiver type and sets no property.
                arg as SemanticsPropertyReceiver
                Unit
            }
            4 -> {
                arg as SemanticsPropertyReceiver
                arg.role = Role.Switch
            }
            5 -> {
                arg as Long
            }
            // Id 24 returns the full width, so content enters from fully off the right edge.
            6 -> slideInHorizontally(initialOffsetX = IslandLambda(24) as (Int) -> Int)
            // The spring's damping ratio of 0.75 is below 1, so the slide overshoots slightly
            // before it settles.
            7 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            8 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            // Id 20 returns the negated width, so this entry, like ids 13 and 27, comes in from
            // the left edge.
            9 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(20) as (Int) -> Int)
            10 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            11 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            12 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            13 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(19) as (Int) -> Int)
            14 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            15 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            16 -> slideOutHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            // Id 25 moves the content a third of the width to the left, for example -300 for a 900
            // px width, while alpha drops only to 0.9.
            17 -> slideOutHorizontally(targetOffsetX = IslandLambda(25) as (Int) -> Int) + fadeOut(targetAlpha = 0.9f)
            18 -> {
                // Integer division truncates toward zero, so a width of 100 gives -33.
                val width = arg as Int
                -width / 3
            }
            19 -> {
                val width = arg as Int
                -width
            }
            20 -> {
                val width = arg as Int
                -width
            }
            21 -> {
                val width = arg as Int
                -width
            }
            22 -> slideInHorizontally(initialOffsetX = IslandLambda(18) as (Int) -> Int) + fadeIn(initialAlpha = 0.9f)
            23 -> slideOutHorizontally(targetOffsetX = IslandLambda(24) as (Int) -> Int)
            // Identity offset, returned as a boxed Int.
            24 -> arg as Int
            25 -> {
                arg as Int
                -arg / 3
            }
            26 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(24) as (Int) -> Int)
            27 -> slideInHorizontally(spring(dampingRatio = 0.75f, stiffness = 200.0f), IslandLambda(21) as (Int) -> Int)
            28 -> {
                (arg as GraphicsLayerScope).alpha = 1.0f
            }
            else -> {
                // Mirror of id 0, centred at 90% of the width.
                val scope = arg as DrawScope
                scope.drawCircle(
                    brush = Brush.radialGradient(colors = listOf(Color(0xFF2A2A2A).copy(alpha = 0.2f), Color.Transparent)),
                    center = Offset(x = scope.size.width * 0.9f, y = scope.size.height * 0.2f),
                    radius = scope.size.width * 0.8f
                )
            }
        }
    }

}
