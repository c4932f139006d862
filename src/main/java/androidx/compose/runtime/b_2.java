package androidx.compose.runtime;

/**
 * Supplier bound to one target; kinds 0 and 1 expect a ComposerImpl, and any other kind expects a
 * Recomposer.
 */
public final class b_2 implements functions.VoidAction {
    public final int kind;
    public final Object target;

    public b_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerImpl.d((ComposerImpl) this.target);
            case 1:
                return ComposerImpl.b((ComposerImpl) this.target);
            default:
                return Recomposer.e((Recomposer) this.target);
        }
    }
}
