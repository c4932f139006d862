package effects

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object DrawEffects {
    /**
     * SHA-256 of the release signing certificate, hex. The release certificate is not part of the
     * sources, so no other build passes this check.
     */
    private const val RELEASE_CERT_SHA256 = ""

    /** Tamper check: true only when the app is signed with the release certificate. */
    @Suppress("DEPRECATION")
    fun isSignatureValid(context: Context): Boolean {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // A null signatures array gives an empty list and so returns false. Any single matching
        // signature is enough.
        return info.signatures.orEmpty().any { signature ->
            val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            // Each byte becomes two lowercase hex digits, so -1 gives "ff" and a 32-byte digest
            // gives 64 characters.
            digest.joinToString("") { "%02x".format(it) } == RELEASE_CERT_SHA256
        }
    }
}
