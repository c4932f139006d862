package app.ui.composables;

import androidx.compose.runtime.State;

/**
 * Reads the state as a Float. Any Number is accepted, and all kind branches behave the same.
 */
public final class FloatValueReader implements kotlin.jvm.functions.Function0<Float> {
    public final int kind;
    public final State state;

    public FloatValueReader(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Float invoke() {
        switch (this.kind) {
            case 0:
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            case 1:
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            default:
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
        }
    }
}
