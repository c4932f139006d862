package app.ui.composables

import androidx.compose.ui.layout.Placeable

// Places the measured content at the layout origin; both variants behave the same.
class PlaceAtOriginLambda(val placeable: Placeable, val variant: Int) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Puts the content's top-left corner at (0, 0), so the layout adds no offset of its own.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        when (variant) {
            0 -> with(placementScope) { placeable.place(0, 0) }
            else -> with(placementScope) { placeable.place(0, 0) }
        }
    }
}
