/*
 * Owns a sparse object array and empties it when the ViewModel is cleared, so the values it held
 * do not outlive the ViewModel.
 */
package app.viewmodel;

import androidx.fragment.app.b0_2;
import androidx.lifecycle.ViewModel;

import collection.SparseObjectArray;

public class StateViewModel extends ViewModel {

    public static final b0_2 factory = new b0_2(1);

    public final SparseObjectArray state = new SparseObjectArray(null);

    @Override
    public final void onCleared() {
        SparseObjectArray entries = this.state;
        // Stored entries are not expected; any present one fails its cast
        if (entries.size() > 0) {
            entries.valueAt(0).getClass();
            throw new ClassCastException();
        }
        // Nulls every used slot so the array drops its references for garbage collection, then
        // zeroes count and clears the dirty flag to mark it empty.
        int count = entries.count;
        Object[] values = entries.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        entries.count = 0;
        entries.dirty = false;
    }
}
