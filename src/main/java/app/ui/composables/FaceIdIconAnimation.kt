/*
 * Shows a status row for a face unlock flow: a wide StateIndicator on the left and, on the right,
 * an icon that swaps whenever status changes. AnimatedContent composes one child per status, so
 * each stage gets its own remembered Animatable and its own LaunchedEffect, and the old stage
 * scales and fades out while the new one comes in. The transition is remembered per seed, and the
 * per-stage drawing is delegated to LoadingIndicatorLambda, which receives the stage's Animatable
 * and a kind number.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.island.IslandStatus

@Composable
fun AnimatedVisibilityScope.FaceIdIconAnimation(status: IslandStatus, seed: Int) {
    // Both children align inside this full-width box, so the indicator and the icon sit at
    // opposite ends, inset 20 dp on the left and 12 dp on the right.
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Expanded only while unlocking or after success; SCANNING leaves it collapsed.
        StateIndicator(
            isExpanded = status == IslandStatus.SUCCESS || status == IslandStatus.UNLOCKING,
            isWide = true,
            modifier = Modifier.align(Alignment.CenterStart)
        )

        AnimatedContent(
            targetState = status,
            modifier = Modifier.align(Alignment.CenterEnd),
            transitionSpec = remember(seed) { FaceIdIconTransition(seed, 2) },
            label = "faceIdIcon",
            content = FaceIdIconLambdas.content
        )
    }
}

/** The transition of the Face ID icon: the new stage scales and fades in over the old one. */
class FaceIdIconTransition(val seed: Int, val kind: Int) : (AnimatedContentTransitionScope<*>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform =
        (scaleIn(initialScale = 0.5f) + fadeIn()) togetherWith (scaleOut(targetScale = 0.5f) + fadeOut())
}

/**
 * The icon of each stage: a face while scanning, a turning ring while unlocking, and a check mark
 * that draws itself on success (LoadingIndicatorLambda kinds 1 and 0).
 */
object FaceIdIconLambdas {
    /**
     * AnimatedContent composes this lambda once per target status, so progress starts at 0 for
     * every stage entered and is dropped when that stage leaves.
     */
    val content: @Composable AnimatedContentScope.(IslandStatus) -> Unit = { status ->
        val progress = remember { Animatable(0f) }
        when (status) {
            IslandStatus.SCANNING -> Icon(Icons.Filled.Face, "Scanning", Modifier.size(22.dp), tint = Color.White)
            IslandStatus.UNLOCKING -> {
                // Runs once each time UNLOCKING is entered: progress climbs linearly from 0 to 720
                // over 2000 ms, which is 0.36 per millisecond, then holds at 720.
                LaunchedEffect(Unit) { progress.animateTo(720f, tween(2000, easing = LinearEasing)) }
                Canvas(Modifier.size(18.dp).semantics { contentDescription = "Unlocking" }.graphicsLayer(LoadingIndicatorLambda(progress, 1))) {
                    // An open 270 degree arc starting at the 3 o'clock position, leaving a 90
                    // degree gap; the 2 dp stroke is converted to pixels inside the draw scope.
                    drawArc(Color.White, 0f, 270f, false, style = Stroke(2.dp.toPx(), cap = StrokeCap.Round))
                }
            }
            IslandStatus.SUCCESS -> {
                // Goes from 0 to 1 in 400 ms with tween's default easing, then stays at 1.
                LaunchedEffect(Unit) { progress.animateTo(1f, tween(400)) }
                Canvas(Modifier.size(22.dp).semantics { contentDescription = "Unlocked" }, onDraw = LoadingIndicatorLambda(progress, 0))
            }
        }
    }
}
