package graphics.path;

import android.graphics.PointF;

/**
 * Shared segments for verbs that carry no points.
 */
public abstract class EmptyPaths {
    public static final PathSegment DONE;
    public static final PathSegment CLOSE;

    static {
        DONE = new PathSegment(PathVerb.Done, new PointF[0], 0.0f);
        CLOSE = new PathSegment(PathVerb.Close, new PointF[0], 0.0f);
    }
}
