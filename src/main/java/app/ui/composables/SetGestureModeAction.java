/*
 * Click action that stores one of three gesture names in a shared state: kind 0 writes
 * "swipe_right", 1 writes "double_tap", and any other value writes "long_press".
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

public final class SetGestureModeAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * kind is fixed at construction, so each instance always writes the same string.
     */
    public final int kind;
    public final MutableState gesturePromptState;

    public SetGestureModeAction(int kind, MutableState gesturePromptState) {
        this.kind = kind;
        this.gesturePromptState = gesturePromptState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                this.gesturePromptState.setValue("swipe_right");
                break;
            case 1:
                this.gesturePromptState.setValue("double_tap");
                break;
            default:
                this.gesturePromptState.setValue("long_press");
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
