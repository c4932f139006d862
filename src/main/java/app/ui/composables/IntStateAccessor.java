/*
 * Getter or setter on one int state, with the kind fixed at construction choosing the operation.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntStateAccessor implements Function0 {
    public final int kind;
    public final MutableIntState state;

    public IntStateAccessor(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 3 return the value boxed as Integer, and kinds 1 and 2 return it as
                // Float, so 7 becomes 7.0f.
                return Integer.valueOf(this.state.getIntValue());
            case 1:
                return Float.valueOf(this.state.getIntValue());
            case 2:
                return Float.valueOf(this.state.getIntValue());
            case 3:
                return Integer.valueOf(this.state.getIntValue());
            case 4:
                // Kinds 4 to 7 store 0 to 3, so kind 5 stores 1; any other kind, including
                // negatives, stores 4.
                this.state.setIntValue(0);
                return Unit.INSTANCE;
            case 5:
                this.state.setIntValue(1);
                return Unit.INSTANCE;
            case 6:
                this.state.setIntValue(2);
                return Unit.INSTANCE;
            case 7:
                this.state.setIntValue(3);
                return Unit.INSTANCE;
            default:
                this.state.setIntValue(4);
                return Unit.INSTANCE;
        }
    }
}
