package app.ui.composables

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.Path
import kotlin.math.PI
import kotlin.math.sin

// Mode 0 draws the layered glow, any other mode stores the progress value.
class GlowBackgroundLambda private constructor(
    private val mode: Int,
    private val color: Long,
    private val progress: MutableFloatState,
    private val source: State<*>,
) : (Any?) -> Any? {

    /**
     * Passing a MutableLongState selects mode 1. The other constructor, which takes a read-only
     * State, selects mode 0, so only mode 1 ever writes to the source.
     */
    constructor(color: Long, progress: MutableFloatState, source: MutableLongState) : this(1, color, progress, source)

    constructor(source: State<*>, color: Long, progress: MutableFloatState) : this(0, color, progress, source)

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                // In mode 0 the argument must be a DrawScope, and in any other mode it must be a
                // Float. Any other argument type throws a ClassCastException at the cast.
                val scope = arg as DrawScope
                val width = scope.size.width
                val height = scope.size.height
                // Maps the source value from the range 0 to 1 into 0.15 to 1.0, so even a zero
                // source still draws a low band of glow. For example, a source of 0.5 gives 0.575.
                val level = 0.15f + (source.value as Number).toFloat() * 0.85f
                val brush = Brush.verticalGradient(
                    0.0f to Color.Transparent,
                    0.4f to Color(color.toULong()).copy(alpha = 0.25f),
                    1.0f to Color(color.toULong()).copy(alpha = 0.7f),
                )
                // The three layers are offset in phase by 0, pi/2 and pi so their waves do not
                // line up. Each layer takes its own set of trailing factors.
                drawWaveLayer(height, level, width, scope, brush, progress, 0.0f, 0.25f, 0.8f, 0.7f)
                drawWaveLayer(height, level, width, scope, brush, progress, 1.5707964f, 0.35f, 1.0f, 0.78f)
                drawWaveLayer(height, level, width, scope, brush, progress, 3.1415927f, 0.15f, 0.6f, 0.62f)
            }
            else -> {
                progress.floatValue = arg as Float
                // Only a positive color scales the stored progress into the long state, so zero or
                // a negative color leaves that state unchanged. For example, progress 0.5 with
                // color 200 stores 100.
                if (color > 0L) (source as MutableLongState).longValue = (arg.toFloat() * color).toLong()
            }
        }
        return Unit
    }
}

/**
 * One layer of the glow: the brush fills the island from its bottom up to a wavy top edge. The
 * edge stands at heightFactor of the level's share of the height, waves by amplitude of that
 * share, frequency times across the width, and moves with progress (0 to 1 is one period) from
 * the layer's phase.
 */
private fun drawWaveLayer(
    height: Float, level: Float, width: Float, scope: DrawScope, brush: Brush, progress: MutableFloatState,
    phase: Float, amplitude: Float, frequency: Float, heightFactor: Float,
) {
    val crest = height * level * heightFactor
    val path = Path().apply {
        moveTo(0f, height)
        for (i in 0..32) {
            val x = width * i / 32
            val angle = 2f * PI.toFloat() * (frequency * x / width + progress.floatValue) + phase
            lineTo(x, height - crest - sin(angle) * amplitude * crest)
        }
        lineTo(width, height)
        close()
    }
    scope.drawPath(path, brush)
}
