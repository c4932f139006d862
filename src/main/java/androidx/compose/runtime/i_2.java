/*
 * Single-argument lambda that forwards the captured receiver and its argument to one of eleven
 * static helpers chosen by kind, cast to that helper's parameter types. Kinds 6 to 9 pass boxed
 * Double, Float, Integer and Long values to the matching primitive snapshot state classes. Any
 * kind above 9, or a negative kind, reaches the generic SnapshotMutableStateImpl helper. An
 * argument of the wrong type fails with ClassCastException at the cast.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function1;

import pill.DynamicPillContent;

public final class i_2 implements Function1 {
    public final int kind;
    public final Object receiver;

    public i_2(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.receiver, (NestedMovableContent) obj);
            case 1:
                // Here the receiver is a DynamicPillContent rather than a runtime type, handed to
                // the snapshotFlow helper with the untyped argument.
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.e((DynamicPillContent) this.receiver, obj);
            case 2:
                return ComposerImpl.c(this.receiver, obj);
            case 3:
                return MovableContentState.a((MovableContentState) this.receiver, (MovableContentStateReference) obj);
            case 4:
                // The receiver is cast to ControlledComposition, not Recomposer, even though a
                // Recomposer helper is called.
                return Recomposer.a((ControlledComposition) this.receiver, obj);
            case 5:
                return Recomposer.g((Recomposer) this.receiver, (Throwable) obj);
            case 6:
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) this.receiver, (Double) obj);
            case 7:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) this.receiver, (Float) obj);
            case 8:
                return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) this.receiver, (Integer) obj);
            case 9:
                return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) this.receiver, (Long) obj);
            default:
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) this.receiver, obj);
        }
    }
}
