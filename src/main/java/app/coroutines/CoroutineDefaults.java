/*
 * Holds one mutable shared CoroutineState and a fixed EMPTY state built from nulls and zero.
 */
package app.coroutines;

public abstract class CoroutineDefaults {
    public static CoroutineState shared;
    public static final CoroutineState EMPTY = new CoroutineState(null, null, null, 0);
}
