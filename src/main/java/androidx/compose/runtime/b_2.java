/*
 * No-argument lambda with one captured target. Kinds 0 and 1 pass it as a ComposerImpl to
 * ComposerImpl.d or ComposerImpl.b. Any other kind passes it as a Recomposer to Recomposer.e. The
 * result is returned as is.
 */
package androidx.compose.runtime;

public final class b_2 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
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
