/*
 * Wraps a byte array as a value key. The constructor copies the input, equals and hashCode compare
 * contents, toString gives hex, and compareTo gives a total order fit for sorted collections.
 */
package crypto.keyset;

import java.util.Arrays;

public final class ByteArrayKey implements Comparable {
    public final byte[] bytes;

    public ByteArrayKey(byte[] bytes) {
        this.bytes = Arrays.copyOf(bytes, bytes.length);
    }

    @Override
    public final int compareTo(Object other) {
        ByteArrayKey otherKey = (ByteArrayKey) other;
        byte[] ownBytes = this.bytes;
        // Shorter arrays sort first whatever their content. Equal lengths compare byte by byte as
        // signed values, so 0x7F against 0x80 gives 127 - (-128) = 255, which places 0x80 first.
        if (ownBytes.length != otherKey.bytes.length) {
            return ownBytes.length - otherKey.bytes.length;
        } else {
            for (int i = 0; i < this.bytes.length; ++i) {
                byte ownByte = ownBytes[i];
                byte otherByte = otherKey.bytes[i];
                if (ownByte != otherByte) {
                    return ownByte - otherByte;
                }
            }

            return 0;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ByteArrayKey)) {
            return false;
        } else {
            ByteArrayKey otherKey = (ByteArrayKey) other;
            return Arrays.equals(this.bytes, otherKey.bytes);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return com.google.crypto.tink.subtle.Hex.encode(this.bytes);
    }
}
