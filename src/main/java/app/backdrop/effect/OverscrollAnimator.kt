package app.backdrop.effect

/**
 * Branch selects one animation step; any value above 4 behaves like 3.
 */
internal suspend fun StretchState.runOverscrollAnimation(branch: Int) {
    when (branch) {
        0 -> progressAnim.animateTo(1f, releaseSpring)
        1 -> offsetAnim.snapTo(lastPosition)
        2 -> progressAnim.animateTo(0f, releaseSpring)
        3 -> offsetAnim.animateTo(lastPosition, offsetSpring)
        4 -> progressAnim.animateTo(0f, releaseSpring)
        else -> offsetAnim.animateTo(lastPosition, offsetSpring)
    }
}
