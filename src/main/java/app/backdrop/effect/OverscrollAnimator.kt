/*
 * Runs one press animation step chosen by branch: 0 springs press progress to 1, 2 and 4 spring it
 * back to 0; 1 snaps the position to lastPosition and any other number springs it there.
 */
package app.backdrop.effect

internal suspend fun StretchState.runPressAnimation(branch: Int) {
    when (branch) {
        0 -> pressProgressAnim.animateTo(1f, pressProgressSpring)
        1 -> positionAnim.snapTo(lastPosition)
        2 -> pressProgressAnim.animateTo(0f, pressProgressSpring)
        3 -> positionAnim.animateTo(lastPosition, positionSpring)
        4 -> pressProgressAnim.animateTo(0f, pressProgressSpring)
        else -> positionAnim.animateTo(lastPosition, positionSpring)
    }
}
