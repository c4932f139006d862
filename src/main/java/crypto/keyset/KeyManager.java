/*
 * Contract for objects that build a primitive from a Key and report its key and primitive classes.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Key;

public interface KeyManager {
    Class getKeyClass();

    Object getPrimitive(Key keyMaterial) throws GeneralSecurityException;

    Class getPrimitiveClass();
}
