package app.ui.composables;

import androidx.compose.runtime.State;

/**
 * Reads the state as a Float. Any Number is accepted, and all classId branches behave the same.
 */
public final class FloatValueReader implements kotlin.jvm.functions.Function0<Float> {
    public final int $r8$classId;
    public final State $accentState;

    public FloatValueReader(State state, int i) {
        this.$r8$classId = i;
        this.$accentState = state;
    }

    @Override
    public final Float invoke() {
        switch (this.$r8$classId) {
            case 0:
                return Float.valueOf(((Number) this.$accentState.getValue()).floatValue());
            case 1:
                return Float.valueOf(((Number) this.$accentState.getValue()).floatValue());
            default:
                return Float.valueOf(((Number) this.$accentState.getValue()).floatValue());
        }
    }
}
