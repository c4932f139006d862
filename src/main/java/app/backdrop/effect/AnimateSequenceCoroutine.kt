package app.backdrop.effect

// Animates one of the owner's animatables to a fixed end value with its spring;
// the variant picks which.
internal suspend fun animateSequence(owner: OverscrollEffect, variant: Int) {
    // Any variant outside 0 to 5 animates alphaAnim to 1.
    when (variant) {
        0 -> {
            owner.stretchAnim.animateTo(0f, owner.bounceSpring)
        }
        1 -> {
            // pullProgress goes to 1 here and back to 0 in variant 4, both with snapSpring.
            owner.pullProgress.animateTo(1f, owner.snapSpring)
        }
        2 -> {
            // Both scaleAnim and alphaAnim settle on maxOffset here; variants 5 and 6 return them
            // to 1.
            owner.scaleAnim.animateTo(owner.maxOffset, owner.endSpring)
        }
        3 -> {
            owner.alphaAnim.animateTo(owner.maxOffset, owner.settleSpring)
        }
        4 -> {
            owner.pullProgress.animateTo(0f, owner.snapSpring)
        }
        5 -> {
            owner.scaleAnim.animateTo(1f, owner.endSpring)
        }
        else -> {
            owner.alphaAnim.animateTo(1f, owner.settleSpring)
        }
    }
}
