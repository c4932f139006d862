/*
 * Two shared PathSegment constants, Done and Close, each with no points and a weight of zero, so
 * callers can reuse them instead of allocating new segments.
 */
package graphics.path;

import android.graphics.PointF;

import androidx.graphics.path.PathSegment;

public abstract class EmptyPaths {
    public static final PathSegment DONE;
    public static final PathSegment CLOSE;

    static {
        DONE = new PathSegment(PathSegment.Type.Done, new PointF[0], 0.0f);
        CLOSE = new PathSegment(PathSegment.Type.Close, new PointF[0], 0.0f);
    }
}
