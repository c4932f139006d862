/*
 * Finds the navigation-event dispatcher owner for composed UI. A value provided through the
 * composition local wins. Otherwise the View tree is searched upward from the hosting view for an
 * owner stored under the dispatcher-owner tag.
 */
package app.navigation

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.navigationevent.NavigationEventDispatcherOwner
import com.example.liquidisland.R

public object NavigationEventLocals {
    /**
     * Defaults to null, so an unprovided local sends lookup to the View-tree search.
     */
    public val navigationEventDispatcherLocal: ProvidableCompositionLocal<NavigationEventDispatcherOwner?> =
        compositionLocalOf { null }

    // Without a provided value, looks for an owner tagged on the current view or one of its parents.
    @Composable
    public fun getNavigationEventDispatcher(): NavigationEventDispatcherOwner? {
        return navigationEventDispatcherLocal.current
            ?: run {
                var view: View? = LocalView.current
                var dispatcher: NavigationEventDispatcherOwner? = null
                // Stops at the first view carrying the tag; it returns null once a parent is not a
                // View, such as at the root.
                while (view != null) {
                    dispatcher = view.getTag(R.id.view_tree_navigation_event_dispatcher_owner)
                        as? NavigationEventDispatcherOwner
                    if (dispatcher != null) break
                    view = view.parent as? View
                }
                dispatcher
            }
    }
}
