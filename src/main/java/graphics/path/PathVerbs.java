package graphics.path;

/**
 * Caches PathVerb.values() once, since each values() call returns a new array.
 */
public abstract class PathVerbs {
    public static final PathVerb[] VALUES = PathVerb.values();
}
