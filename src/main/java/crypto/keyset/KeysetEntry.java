package crypto.keyset;

import java.util.Arrays;

import proto.EntryParameters;
import proto.EntryStatus;

public final class KeysetEntry {
    public final Object primary;
    public final int keyId;
    public final EntryParameters parameters;
    public final EntryStatus status;
    public final Object secondary;
    public final byte[] keyBytes;
    public final String typeUrl;
    public final KeyTemplateRegistry template;

    /**
     * The key bytes are copied, so later changes to the caller's array do not alter this entry.
     */
    public KeysetEntry(Object primary, Object secondary, byte[] bytes, EntryParameters parameters, EntryStatus status, int keyId, String typeUrl, KeyTemplateRegistry template) {
        this.primary = primary;
        this.secondary = secondary;
        bytes = Arrays.copyOf(bytes, bytes.length);
        this.keyBytes = bytes;
        this.parameters = parameters;
        this.status = status;
        this.keyId = keyId;
        this.typeUrl = typeUrl;
        this.template = template;
    }
}
