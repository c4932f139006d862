package core.functional;

/**
 * Placeholder object meaning that the value of an {@link UnsafeLazy} has not been computed yet.
 */
public final class UninitializedValue {
    /**
     * Compared by identity, so only this instance marks an unset value.
     */
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
