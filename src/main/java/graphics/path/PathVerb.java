package graphics.path;

/**
 * Seven path segment verbs, ending with the terminal Done.
 */
public enum PathVerb {
    Move,
    Line,
    Quadratic,
    Conic,
    Cubic,
    Close,
    Done
}
