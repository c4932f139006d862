/*
 * Immutable record of one keyset key: its two primitive objects, raw bytes, output prefix type,
 * status, id, type URL and Key.
 */
package crypto.keyset;

import java.util.Arrays;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.OutputPrefixType;

public final class KeysetEntry {
    public final Object fullPrimitive;
    public final int keyId;
    public final OutputPrefixType outputPrefixType;
    public final KeyStatusType status;
    public final Object primitive;
    public final byte[] keyBytes;
    public final String typeUrl;
    public final Key key;

    /**
     * The arguments come in a different order from the fields: keyId follows status and comes
     * before typeUrl and key.
     */
    public KeysetEntry(Object fullPrimitive, Object primitive, byte[] bytes, OutputPrefixType outputPrefixType, KeyStatusType status, int keyId, String typeUrl, Key key) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        // Copying means later writes to the caller's array do not reach the entry.
        bytes = Arrays.copyOf(bytes, bytes.length);
        this.keyBytes = bytes;
        this.outputPrefixType = outputPrefixType;
        this.status = status;
        this.keyId = keyId;
        this.typeUrl = typeUrl;
        this.key = key;
    }
}
