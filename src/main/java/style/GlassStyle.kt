package style

/**
 * The glass shader's inputs that the liquid-glass layer animates: refraction and surface tension,
 * and the depth of the edge.
 */
data class GlassStyle(
    val refraction: Float,
    val tension: Float,
    val depth: Float,
)
