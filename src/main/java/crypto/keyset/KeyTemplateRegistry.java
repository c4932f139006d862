/*
 * Looks up named key templates in a map shared under the KeyTemplateStore class lock, and fails
 * with a security exception for unknown names.
 */
package crypto.keyset;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class KeyTemplateRegistry {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static KeyTemplateWrapper getKeyTemplate(String templateName) throws GeneralSecurityException {
        // Reading the field makes sure the store is initialized
        AtomicReference reference = KeyTemplateStore.registryReference;
        Map templates;
        synchronized (KeyTemplateStore.class) {
            templates = Collections.unmodifiableMap(KeyTemplateStore.keyTemplates);
        }
        KeyTemplateWrapper template = (KeyTemplateWrapper) templates.get(templateName);
        // A name that was never stored gives null here and ends in an exception whose message
        // names the requested template.
        if (template == null) {
            throw new GeneralSecurityException("cannot find key template: ".concat(templateName));
        }
        return template;
    }
}
