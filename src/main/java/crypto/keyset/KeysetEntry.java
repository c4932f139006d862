package crypto.keyset;

import java.util.Arrays;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.OutputPrefixType;

public final class KeysetEntry {
    public final Object primary;
    public final int keyId;
    public final OutputPrefixType parameters;
    public final KeyStatusType status;
    public final Object secondary;
    public final byte[] keyBytes;
    public final String typeUrl;
    public final Key template;

    /**
     * The key bytes are copied, so later changes to the caller's array do not alter this entry.
     */
    public KeysetEntry(Object primary, Object secondary, byte[] bytes, OutputPrefixType parameters, KeyStatusType status, int keyId, String typeUrl, Key template) {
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
