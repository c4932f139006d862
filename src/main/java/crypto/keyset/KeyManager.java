package crypto.keyset;

import java.security.GeneralSecurityException;

import app.coroutines.KeyMaterial;

/**
 * Builds a primitive from key material; the class getters let callers pick the matching manager.
 */
public interface KeyManager {
    Class getKeyClass();

    Object getPrimitive(KeyMaterial keyMaterial) throws GeneralSecurityException;

    Class getPrimitiveClass();
}
