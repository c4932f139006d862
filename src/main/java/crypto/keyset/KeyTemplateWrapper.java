/*
 * Holds a Tink KeyTemplate proto so registry lookups can return it.
 */
package crypto.keyset;

import com.google.crypto.tink.proto.KeyTemplate;

public final class KeyTemplateWrapper {
    public final KeyTemplate proto;

    public KeyTemplateWrapper(KeyTemplate proto) {
        this.proto = proto;
    }
}
