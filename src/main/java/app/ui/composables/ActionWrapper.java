/*
 * Runs a wrapped Function0 behind a numeric kind tag, so one class can stand in for many
 * no-argument callbacks. invoke always runs the wrapped action exactly once. Kinds 10 and 11 hand
 * back the action's result as an Integer or a Boolean. Every other kind, including values outside
 * 0–14, discards the result and returns Unit.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function0;

public final class ActionWrapper implements Function0 {
    /**
     * Decides only what invoke returns; the action runs the same way for every value.
     */
    public final int kind;
    public final Function0 action;

    public ActionWrapper(int kind, final Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 9:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 10:
                // The result is cast through Number, so the action must return some Number. For
                // example, a Long 7 comes back as the Integer 7, and a non-Number result throws
                // ClassCastException.
                return ((Number) this.action.invoke()).intValue();
            case 11:
                // A non-Boolean result fails the cast, and a null result fails the unboxing on the
                // next line, so kind 11 requires the action to return a Boolean.
                Boolean boolValue = (Boolean) this.action.invoke();
                boolValue.booleanValue();
                return boolValue;
            case 12:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 13:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            case 14:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
            // Any unlisted kind, negatives included, behaves like the Unit cases above.
            default:
                this.action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
