/*
 * Immutable 128-bit identifier held as two longs. Two identifiers are equal only when both halves
 * match, and the hash folds their XOR into 32 bits.
 */
package util.uuid;

import java.io.Serializable;

import kotlin.uuid.UuidKt;

import kotlin.text.Charsets;

public final class Uuid implements Serializable {
    public static final Uuid ZERO = new Uuid(0, 0);

    public final long mostSignificantBits;
    public final long leastSignificantBits;

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Uuid)) {
            return false;
        }
        Uuid other = (Uuid) obj;
        long otherMost = other.mostSignificantBits;
        return this.mostSignificantBits == otherMost && this.leastSignificantBits == other.leastSignificantBits;
    }

    @Override
    public final int hashCode() {
        long xor = this.mostSignificantBits ^ this.leastSignificantBits;
        // Folds the 64-bit XOR into an int by XORing its low and high halves; for example, xor =
        // 0x0000000100000002 gives 2 ^ 1 = 3.
        return (int) xor ^ (int) (xor >> 32);
    }

    // Fills the 8-4-4-4-12 hex form from the back; 45 is '-'.
    @Override
    public final String toString() {
        // The 36 bytes hold 32 hex digits plus four dashes. Groups start at 0, 9, 14, 19 and 24,
        // and the byte ranges 4..8, 6..8 and 2..8 cover 4, 2 and 6 bytes, matching group widths of
        // 8, 4 and 12 characters.
        byte[] bytes = new byte[36];
        long leastSignificantBits = this.leastSignificantBits;
        UuidKt.formatBytesInto(leastSignificantBits, bytes, 24, 2, 8);
        bytes[23] = 45;
        // Each shift moves a group's bits into the low bytes that the call reads; for example, >>>
        // 48 brings the top 16 bits of the low half down to the bottom.
        UuidKt.formatBytesInto(leastSignificantBits >>> 48, bytes, 19, 6, 8);
        bytes[18] = 45;
        long mostSignificantBits = this.mostSignificantBits;
        UuidKt.formatBytesInto(mostSignificantBits, bytes, 14, 6, 8);
        bytes[13] = 45;
        UuidKt.formatBytesInto(mostSignificantBits >>> 16, bytes, 9, 6, 8);
        bytes[8] = 45;
        UuidKt.formatBytesInto(mostSignificantBits >>> 32, bytes, 0, 4, 8);
        // Every written byte is a hex digit or a dash, so UTF-8 decoding yields one character per
        // byte and a 36-character string.
        return new String(bytes, Charsets.UTF_8);
    }
}
