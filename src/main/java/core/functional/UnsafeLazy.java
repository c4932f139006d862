/*
 * Lazy holder whose value is computed on the first getValue and published with compare-and-set.
 * Concurrent first calls may each run the initializer, but all of them return the single value
 * that was stored first.
 */
package core.functional;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UnsafeLazy implements Lazy, Serializable {
    // The updater looks the value field up by its name "c".
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(UnsafeLazy.class, Object.class, "c");
    public volatile Function0 initializer;
    public volatile Object c = UninitializedValue.INSTANCE;

    @Override
    public final Object getValue() {
        Object object = this.c;
        Object uninitialized = UninitializedValue.INSTANCE;
        if (object != uninitialized) {
            return object;
        }
        Function0 initializer = this.initializer;
        if (initializer != null) {
            Object value = initializer.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            do {
                if (updater.compareAndSet(this, uninitialized, value)) {
                    // The initializer is dropped only after a successful store, so it and whatever
                    // it captures can be collected; later calls take the fast path above.
                    this.initializer = null;
                    return value;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.c;
    }

    @Override
    public final String toString() {
        // Describes the holder without forcing computation while the value is still unset.
        return this.c != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
