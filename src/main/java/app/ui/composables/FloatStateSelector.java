/*
 * Returns, as a boxed Float, the current value of one of seven MutableFloatState dimensions,
 * chosen by the ordinal of the IslandEvent held in selectedElement. The value is read from the
 * states on every call, and nothing is cached. An editor can call this after changing the
 * selection or a size and get the live number without extra bookkeeping.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

/**
 * Returns the current float for the dimension the selected element points at. Both kind
 * branches behave the same.
 */
public final class FloatStateSelector implements kotlin.jvm.functions.Function0 {
    /**
     * kind 0 takes the first branch, and any other value takes the default branch.
     */
    public final int kind;
    /**
     * The value is cast to IslandEvent without a check: a value of another type throws
     * ClassCastException when invoke runs, and null throws NullPointerException at ordinal().
     */
    public final MutableState selectedElement;
    public final MutableFloatState widthCompactState;
    public final MutableFloatState heightCompactState;
    public final MutableFloatState widthExpandedState;
    public final MutableFloatState heightExpandedState;
    public final MutableFloatState widthPillState;
    public final MutableFloatState heightPillState;
    public final MutableFloatState radiusState;

    public FloatStateSelector(MutableState selectedElement, MutableFloatState widthCompactState, MutableFloatState heightCompactState, MutableFloatState widthExpandedState, MutableFloatState heightExpandedState, MutableFloatState widthPillState, MutableFloatState heightPillState, MutableFloatState radiusState, int kind) {
        this.kind = kind;
        this.selectedElement = selectedElement;
        this.widthCompactState = widthCompactState;
        this.heightCompactState = heightCompactState;
        this.widthExpandedState = widthExpandedState;
        this.heightExpandedState = heightExpandedState;
        this.widthPillState = widthPillState;
        this.heightPillState = heightPillState;
        this.radiusState = radiusState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Ordinal to state: 0 compact width, 1 compact height, 2 expanded width, 3
                // expanded height, 4 pill width, 5 pill height, 6 radius. For example, an event
                // with ordinal 3 returns heightExpandedState's current float.
                switch (((IslandEvent) this.selectedElement.getValue()).ordinal()) {
                    case 0:
                        return Float.valueOf(this.widthCompactState.getFloatValue());
                    case 1:
                        return Float.valueOf(this.heightCompactState.getFloatValue());
                    case 2:
                        return Float.valueOf(this.widthExpandedState.getFloatValue());
                    case 3:
                        return Float.valueOf(this.heightExpandedState.getFloatValue());
                    case 4:
                        return Float.valueOf(this.widthPillState.getFloatValue());
                    case 5:
                        return Float.valueOf(this.heightPillState.getFloatValue());
                    case 6:
                        return Float.valueOf(this.radiusState.getFloatValue());
                    // An ordinal above 6 has no case and throws NoWhenBranchMatchedException. A
                    // new IslandEvent constant past the seventh therefore needs a case here and in
                    // the default branch.
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            default:
                // This mapping repeats the one above case for case; a change to one switch has to
                // be made in the other to keep every kind returning the same dimension.
                switch (((IslandEvent) this.selectedElement.getValue()).ordinal()) {
                    case 0:
                        return Float.valueOf(this.widthCompactState.getFloatValue());
                    case 1:
                        return Float.valueOf(this.heightCompactState.getFloatValue());
                    case 2:
                        return Float.valueOf(this.widthExpandedState.getFloatValue());
                    case 3:
                        return Float.valueOf(this.heightExpandedState.getFloatValue());
                    case 4:
                        return Float.valueOf(this.widthPillState.getFloatValue());
                    case 5:
                        return Float.valueOf(this.heightPillState.getFloatValue());
                    case 6:
                        return Float.valueOf(this.radiusState.getFloatValue());
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
        }
    }
}
