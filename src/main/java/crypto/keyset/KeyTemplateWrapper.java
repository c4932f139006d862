package crypto.keyset;

import proto.KeyTemplateProto;

/**
 * Holds a template message so the registry can return a typed value.
 */
public final class KeyTemplateWrapper {
    public final KeyTemplateProto proto;

    public KeyTemplateWrapper(KeyTemplateProto proto) {
        this.proto = proto;
    }
}
