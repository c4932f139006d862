package app.ui.composables;

import androidx.compose.runtime.MutableState;

/**
 * Stores the gesture name picked for the prompt: 0 stores "swipe_right", 1 stores "double_tap",
 * and any other value stores "long_press".
 */
public final class SetGestureModeAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $r8$classId;
    public final MutableState $gesturePromptState$delegate;

    public SetGestureModeAction(int i, MutableState mutableState) {
        this.$r8$classId = i;
        this.$gesturePromptState$delegate = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$gesturePromptState$delegate.setValue("swipe_right");
                break;
            case 1:
                this.$gesturePromptState$delegate.setValue("double_tap");
                break;
            default:
                this.$gesturePromptState$delegate.setValue("long_press");
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
