package app.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.island.IslandStatus

@Composable
fun AnimatedVisibilityScope.FaceIdIconAnimation(status: IslandStatus, seed: Int) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        StateIndicator(
            isExpanded = status == IslandStatus.SUCCESS || status == IslandStatus.UNLOCKING,
            isWide = true,
            modifier = Modifier.align(Alignment.CenterStart)
        )

        AnimatedContent(
            targetState = status,
            modifier = Modifier.align(Alignment.CenterEnd),
            transitionSpec = remember(seed) { ScaleLambda(seed, 2) },
            label = "faceIdIcon",
            content = FaceIdIconLambdas.content
        )
    }
}
