/*
 * Maps a numbered style to GraphicsLayerScope properties computed from one shared progress state
 * or, for style 18, to a shape drawn into a DrawScope. The state is read inside invoke, so each
 * layer or draw pass picks up its current value. The caller must pass the scope type that the
 * chosen branch casts to, and a state holding a Number, or the casts throw. Most branches turn
 * progress into fades, shifts, scales or rotations. Any index without its own branch falls through
 * to plain alpha.
 */
package app.ui.composables

import androidx.compose.ui.unit.dp

// Applies one of several progress-driven layer styles, picked by styleIndex.
class GraphicsLayerStyle(
    private val progressState: androidx.compose.runtime.State<*>,
    private val styleIndex: Int
) : (Any?) -> Unit {
    /**
     * Runs once for each scope the caller passes in and keeps nothing between calls, so all output
     * comes from styleIndex and the state's value at that moment.
     */
    override fun invoke(scope: Any?) {
        // A lambda rather than a value, so every use re-reads the state; any Number type is
        // accepted and converted to Float.
        val progress = { (progressState.value as Number).toFloat() }
        when (styleIndex) {
            0 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Fades out over the first 40% of progress: p = 0.2 gives 1 - 0.5 = 0.5, and
                // anything from 0.4 up clamps to 0. The layer also rises from rest to 4dp up and
                // keeps a fixed 16dp shift to the right.
                layerScope.alpha = (1.0f - progress() * 2.5f).coerceIn(0.0f, 1.0f)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(0.dp, (-4).dp, progress()).toPx() }
                layerScope.translationX = with(layerScope) { 16.dp.toPx() }
            }
            1 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Stays hidden until progress 0.2, then fades in: p = 0.5 gives 0.3 × 1.5 = 0.45,
                // and full opacity comes near p = 0.87. Meanwhile the layer moves down from 4dp to
                // 12dp.
                layerScope.alpha = (((progressState.value as Number).toFloat() - 0.2f) * 1.5f).coerceIn(0.0f, 1.0f)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(4.dp, 12.dp, (progressState.value as Number).toFloat()).toPx() }
            }
            2 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // The state value is used directly as degrees, so this style needs an angle in the
                // state rather than a 0..1 fraction.
                layerScope.rotationZ = (progressState.value as Number).toFloat()
            }
            3 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Uniform scale taken straight from the state; a value of 0 collapses the layer to
                // nothing.
                layerScope.scaleX = (progressState.value as Number).toFloat()
                layerScope.scaleY = (progressState.value as Number).toFloat()
            }
            4 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Alpha comes from readProgress while the layer rises from 20dp to 10dp below its
                // place.
                layerScope.alpha = readProgress(progressState)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(20.dp, 10.dp, progress()).toPx() }
            }
            5 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // The same 40% fade-out as style 0, read through readProgress, with no movement.
                layerScope.alpha = (1.0f - readProgress(progressState) * 2.5f).coerceIn(0.0f, 1.0f)
            }
            6 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = readProgress(progressState)
                // Grows from half size at progress 0 to full size at 1, e.g. p = 0.5 gives 0.75.
                // scaleY copies scaleX, so it must be assigned after it.
                layerScope.scaleX = progress() * 0.5f + 0.5f
                layerScope.scaleY = layerScope.scaleX
            }
            7 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Same fade-out as style 5.
                layerScope.alpha = (1.0f - readProgress(progressState) * 2.5f).coerceIn(0.0f, 1.0f)
            }
            8 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = readProgress(progressState)
            }
            9 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Fades out by progress 0.4 while travelling from rest to 20dp up over the full
                // range.
                layerScope.alpha = (1.0f - readProgress(progressState) * 2.5f).coerceIn(0.0f, 1.0f)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(0.dp, (-20).dp, progress()).toPx() }
            }
            10 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // The same delayed fade-in as style 1, through readProgress, over a 34dp travel
                // from 20dp below to 14dp above.
                layerScope.alpha = ((readProgress(progressState) - 0.2f) * 1.5f).coerceIn(0.0f, 1.0f)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(20.dp, (-14).dp, progress()).toPx() }
            }
            11 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Fades in with readProgress while settling from 20dp to 8dp below.
                layerScope.alpha = readProgress(progressState)
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(20.dp, 8.dp, progress()).toPx() }
            }
            12 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Pivots on the middle of the left edge, so shrinking pulls the content toward its
                // left side instead of its centre.
                layerScope.transformOrigin = androidx.compose.ui.graphics.TransformOrigin(0.0f, 0.5f)
                // Shrinks linearly to about 0.867 at progress 1; p = 0.5 gives about 0.933.
                val scale = 1.0f - readProgress(progressState) * 0.13333333f
                layerScope.scaleX = scale
                layerScope.scaleY = scale
                layerScope.translationY = with(layerScope) { androidx.compose.ui.unit.lerp(0.dp, (-12).dp, (progressState.value as Number).toFloat()).toPx() }
            }
            13 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Alpha follows the state, while the mirroring and 60-degree turn are fixed and do
                // not depend on progress.
                layerScope.alpha = (progressState.value as Number).toFloat()
                layerScope.scaleX = -1.0f
                layerScope.rotationZ = 60.0f
            }
            14 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // The raw state value is the horizontal shift in pixels, not a fraction; style 15
                // does the same.
                layerScope.translationX = (progressState.value as Number).toFloat()
            }
            15 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.translationX = (progressState.value as Number).toFloat()
            }
            16 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Uniform scale from the raw state, as in style 3; style 17 repeats it.
                layerScope.scaleX = (progressState.value as Number).toFloat()
                layerScope.scaleY = (progressState.value as Number).toFloat()
            }
            17 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.scaleX = (progressState.value as Number).toFloat()
                layerScope.scaleY = (progressState.value as Number).toFloat()
            }
            18 -> {
                // Two rounded polygons whose points and corner sizes morph with progress, merged into one filled path.
                val drawScope = scope as androidx.compose.ui.graphics.drawscope.DrawScope
                // This branch draws instead of setting layer properties, so it needs a DrawScope;
                // its size scales every vertex and radius to the canvas.
                val width = drawScope.size.width
                val height = drawScope.size.height
                val progress = (progressState.value as Number).toFloat()
                val start = width * 0.14f
                // All corner radii start at 14% of width. Rounded ones end at 12% and sharp ones
                // at 0, e.g. width 100 at p = 0.5 gives 13 and 7.
                val roundTarget = width * 0.12f
                val roundRadius = MusicPlayer.lerp(start, roundTarget, progress)
                val sharpRadius = MusicPlayer.lerp(start, 0.0f, progress)
                // Each call pairs a start and an end fraction of the size. In the left outline the
                // outer edge goes from 24% to 30% of width and the inner edge from 42% to 52%,
                // while the inner corners close in from 15% and 85% of height to 27% and 73%.
                val leftPoints = arrayOf(
                    floatArrayOf(MusicPlayer.lerp(width * 0.24f, width * 0.3f, progress), MusicPlayer.lerp(height * 0.15f, height * 0.15f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.42f, width * 0.52f, progress), MusicPlayer.lerp(height * 0.15f, height * 0.27f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.42f, width * 0.52f, progress), MusicPlayer.lerp(height * 0.85f, height * 0.73f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.24f, width * 0.3f, progress), MusicPlayer.lerp(height * 0.85f, height * 0.85f, progress))
                )
                // At the start the three right-hand points all sit at 76% of width, so the middle
                // one lies on a straight edge. By the end it juts out to 90% while its neighbours
                // pull in to 69%, forming a point.
                val rightPoints = arrayOf(
                    floatArrayOf(MusicPlayer.lerp(width * 0.58f, width * 0.48f, progress), MusicPlayer.lerp(height * 0.15f, height * 0.25f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.76f, width * 0.69f, progress), MusicPlayer.lerp(height * 0.15f, height * 0.375f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.76f, width * 0.9f, progress), MusicPlayer.lerp(height * 0.5f, height * 0.5f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.76f, width * 0.69f, progress), MusicPlayer.lerp(height * 0.85f, height * 0.625f, progress)),
                    floatArrayOf(MusicPlayer.lerp(width * 0.58f, width * 0.48f, progress), MusicPlayer.lerp(height * 0.85f, height * 0.75f, progress))
                )
                // Radii are matched to vertices in point order, so each array must have as many
                // entries as its shape has points: four here, with the two inner corners
                // sharpening.
                val leftPath = MusicPlayer.roundedPolygonPath(
                    leftPoints,
                    floatArrayOf(roundRadius, sharpRadius, sharpRadius, roundRadius)
                )
                // Five radii for five points; only the two left corners sharpen, and the three on
                // the right stay rounded.
                val rightPath = MusicPlayer.roundedPolygonPath(
                    rightPoints,
                    floatArrayOf(sharpRadius, roundRadius, roundRadius, roundRadius, sharpRadius)
                )
                val path = androidx.compose.ui.graphics.Path()
                // The union merges the two outlines into one path, so any overlap is filled once
                // as part of a single shape.
                path.op(leftPath, rightPath, androidx.compose.ui.graphics.PathOperation.Union)
                drawScope.drawPath(path, androidx.compose.ui.graphics.Color.White, style = androidx.compose.ui.graphics.drawscope.Fill)
            }
            19 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                // Styles 19 to 22 all set alpha from the raw state value, as does any index
                // without its own branch.
                layerScope.alpha = (progressState.value as Number).toFloat()
            }
            20 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = (progressState.value as Number).toFloat()
            }
            21 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = (progressState.value as Number).toFloat()
            }
            22 -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = (progressState.value as Number).toFloat()
            }
            else -> {
                val layerScope = scope as androidx.compose.ui.graphics.GraphicsLayerScope
                layerScope.alpha = (progressState.value as Number).toFloat()
            }
        }
    }
}
