package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import channels.SnapshotChannel;

import java.util.Set;

/**
 * Two-argument lambda that routes to one of three helpers by kind. Kinds 0 and 1 take a Set and a
 * Snapshot, the shape of a snapshot apply observer, along with a captured Recomposer or
 * SnapshotChannel. Other kinds pass an Integer and an untyped value with a captured
 * RememberManager.
 */
public final class m_2 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object target;

    public m_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Recomposer$recompositionRunner$2.d((Recomposer) this.target, (Set) obj, (Snapshot) obj2);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.d((SnapshotChannel) this.target, (Set) obj, (Snapshot) obj2);
            default:
                return ComposerKt.a((RememberManager) this.target, (Integer) obj, obj2);
        }
    }
}
