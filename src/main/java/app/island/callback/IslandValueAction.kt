package app.island.callback

import com.example.liquidisland.services.DynamicIslandAccessibilityService

/**
 * The island's one-argument callbacks, picked by kind: 0 resolves a phone number to the contact's
 * name, 1 seeks the media to a position in ms.
 */
class IslandValueAction(
    val service: DynamicIslandAccessibilityService,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * value must be a String for kind 0 and a Long for any other kind, or the cast throws.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> service.resolveContactName(value as String)
        else -> service.sendActionBroadcast("SEEK", value as Long)
    }
}
