/*
 * Holds one shared circular corner shape, fetched once when the class loads.
 */
package app.ui.composables;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class CircleShapes {
    public static final RoundedCornerShape circle = RoundedCornerShapeKt.getCircleShape();
}
