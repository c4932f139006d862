/*
 * Turns a bitmap into a start and end gradient color pair taken from its average color. extract
 * shrinks the image to 16×16, averages the RGB of pixels whose alpha exceeds 100, and reshapes
 * that average in HSV. variant 0 gives Android ARGB ints and any other value gives Compose Colors.
 * It returns null when no pixel passes the alpha test or when anything throws.
 */
package app.ui.composables

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor

internal class DominantColorExtractor(private val variant: Int, private val bitmap: Bitmap) {
    fun extract(): Pair<Any, Any>? {
        return try {
            val scaled = Bitmap.createScaledBitmap(bitmap, 16, 16, true)
            var totalR = 0L; var totalG = 0L; var totalB = 0L; var count = 0
            for (x in 0 until scaled.width) {
                for (y in 0 until scaled.height) {
                    val pixel = scaled.getPixel(x, y)
                    val alpha = (pixel ushr 24) and 0xFF
                    if (alpha > 100) { 
                        totalR += (pixel ushr 16) and 0xFF
                        totalG += (pixel ushr 8) and 0xFF
                        totalB += pixel and 0xFF
                        count++
                    }
                }
            }
            // createScaledBitmap can return the source itself when it is already 16×16, so only a
            // separate copy is recycled.
            if (scaled !== bitmap && !scaled.isRecycled) scaled.recycle()
            if (count == 0) return null

            // 启动色：高饱和 + 稍提亮
            val averageHsv = FloatArray(3); Color.RGBToHSV(
                (totalR / count).toInt(), (totalG / count).toInt(), (totalB / count).toInt(), averageHsv
            )
            val startHsv = averageHsv.copyOf()
            // Example: saturation 0.2 becomes 0.25, which is then raised to the 0.30 floor.
            startHsv[1] = (startHsv[1] * 1.25f).coerceIn(0.30f, 1.0f)
            startHsv[2] = (startHsv[2] * 1.15f).coerceIn(0.50f, 1.0f)
            val startColor = Color.HSVToColor(startHsv)

            // 终色：明度压到暗底，只轻微保留底色饱和。
            val endHsv = averageHsv.copyOf()
            endHsv[1] = (endHsv[1] * 0.85f).coerceIn(0.0f, 1.0f)
            // Example: value 0.8 becomes 0.36, and a black average is lifted to 0.05.
            endHsv[2] = (endHsv[2] * 0.45f).coerceIn(0.05f, 0.55f)
            val endColor = Color.HSVToColor(endHsv)

            when (variant) {
                0 -> Pair(startColor, endColor)
                else -> Pair(ComposeColor(startColor), ComposeColor(endColor))
            }
        } catch (e: Exception) { null }
    }
}
