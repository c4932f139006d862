package app.ui.composables

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * Transitions of the sub-routes, by kind: an opened screen slides in from the end (26, 11, 15)
 * while the one below slides out to the start (8, 12, 16); back reverses both (9, 13, 27 bring
 * the lower screen in, any other kind slides the closed one out to the end). All of them fade.
 */
class RouteTransition<T>(private val kind: Int) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> T {
    /**
     * The cast to T is unchecked. Callers must choose EnterTransition as T for the slide-in kinds
     * and ExitTransition for all the others.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): T = when (kind) {
        26, 11, 15 -> scope.slideIntoContainer(SlideDirection.Start) + fadeIn()
        8, 12, 16 -> scope.slideOutOfContainer(SlideDirection.Start) + fadeOut()
        9, 13, 27 -> scope.slideIntoContainer(SlideDirection.End) + fadeIn()
        else -> scope.slideOutOfContainer(SlideDirection.End) + fadeOut()
    } as T
}
