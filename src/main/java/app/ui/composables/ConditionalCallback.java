/*
 * Zero-argument callback whose condition is fixed at construction, so a changed condition needs a
 * new instance.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ConditionalCallback implements Function0 {
    public final int kind;
    public final boolean condition;
    public final Function left;
    public final Object right;

    public ConditionalCallback(boolean condition, Function left, Object right, int kind) {
        this.kind = kind;
        this.condition = condition;
        this.left = left;
        this.right = right;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 treats left as a one-argument submit handler and right as a text state;
                // when condition holds it passes the trimmed text, for example "  abc " becomes
                // "abc", and otherwise it calls nothing.
                Function1 onSubmit = (Function1) this.left;
                MutableState text = (MutableState) this.right;
                if (this.condition) {
                    onSubmit.invoke(StringsKt.trim((CharSequence) (String) text.getValue()).toString());
                }
                break;
            default:
                // Any other kind runs exactly one of the two zero-argument callbacks, chosen by
                // condition.
                Function0 whenTrue = (Function0) this.left;
                Function0 whenFalse = (Function0) this.right;
                if (this.condition) {
                    whenTrue.invoke();
                } else {
                    whenFalse.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
