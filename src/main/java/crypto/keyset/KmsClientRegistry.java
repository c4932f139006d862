/*
 * Returns the first registered KMS client that accepts a key URI, and throws when none does,
 * including when the list is empty.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient;

public abstract class KmsClientRegistry {
    public static final CopyOnWriteArrayList clients = new CopyOnWriteArrayList();

    public static AndroidKeystoreKmsClient getKmsClient(String keyUri) throws GeneralSecurityException {
        // The copy-on-write list iterates over a snapshot, so clients added during the search are
        // not seen and cause no ConcurrentModificationException.
        Iterator iterator = clients.iterator();

        while (iterator.hasNext()) {
            AndroidKeystoreKmsClient client = (AndroidKeystoreKmsClient) iterator.next();
            boolean supported;
            // A client supports URIs of the android-keystore scheme
            synchronized (client) {
                supported = keyUri.toLowerCase(Locale.US).startsWith("android-keystore://");
            }
            if (supported) {
                return client;
            }
        }

        throw new GeneralSecurityException("No KMS client does support: ".concat(keyUri));
    }
}
