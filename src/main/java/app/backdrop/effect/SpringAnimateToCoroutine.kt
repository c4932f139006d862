package app.backdrop.effect

// Animates or snaps one of the owner's animatables to targetValue; the variant
// picks the animatable, the spring and what runs afterwards.
internal suspend fun springAnimateTo(owner: OverscrollEffect, targetValue: Float, variant: Int) {
    when (variant) {
        0 -> {
            owner.offsetAnim.animateTo(targetValue, owner.releaseSpring)
        }
        1 -> {
            // Snaps first so flingRelease sees the offset already at targetValue.
            owner.offsetAnim.snapTo(targetValue)
            owner.flingRelease()
        }
        2 -> {
            // flingRelease runs as the per-frame callback, so it is called on every animation
            // frame rather than once at the end.
            owner.offsetAnim.animateTo(targetValue, owner.releaseSpring, block = { owner.flingRelease() })
        }
        else -> {
            owner.stretchAnim.animateTo(targetValue, owner.bounceSpring)
        }
    }
}
