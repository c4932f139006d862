package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by IslandEjectSequence at the start of ABSORB: springs the bubble's size to 0, so it
 * shrinks into the island. The continuation and the kind (3) are the compiled lambda's and change
 * nothing.
 */
class SpringAnimateJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val spec: SpringSpec<Float>,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // animateTo suspends until the spring settles at 0, or until it is cancelled, for example
        // by another animateTo on the same Animatable.
        animatable.animateTo(0f, spec)
    }
}
