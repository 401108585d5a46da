/*
 * Keeps an RSA key pair in the Android keystore, encrypts strings to Base64 with its public key,
 * and decrypts them with a private-key cipher meant for fingerprint authentication. isKeyReady
 * finds or generates the key, and both cipher builders initialise one shared Cipher, so an encode
 * call re-initialises a cipher already handed out for decryption. Every public method returns null
 * or false on failure through runSafely.
 */
package com.talnemex.v3.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProperties.DIGEST_SHA256
import android.security.keystore.KeyProperties.DIGEST_SHA512
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import android.util.Base64
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.talnemex.utils.TvLogger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class CryptoHelper(private val onKeystoreDropped: () -> Unit) {

    companion object{
        private const val keyAlias = "SecureKey"
        private const val transformation: String = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
        private const val keyStoreProvider: String = "AndroidKeyStore"
    }

    /**
     * Each lazy value is computed once; if its block throws, runSafely logs the error and null
     * stays cached for the life of this instance.
     */
    private val keyStore: KeyStore? by lazy { runSafely { KeyStore.getInstance(keyStoreProvider).apply { load(null) } } }
    private val keyPairGenerator by lazy { runSafely { KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStoreProvider)} }
    private val cipher by lazy { runSafely { Cipher.getInstance(transformation) } }

    /**
     * Requiring user authentication means the private key cannot decrypt until the authentication
     * tied to the CryptoObject succeeds.
     */
    private fun buildKeySpec(): KeyGenParameterSpec =
        KeyGenParameterSpec.Builder(keyAlias, PURPOSE_DECRYPT or PURPOSE_ENCRYPT)
            .setDigests(DIGEST_SHA256, DIGEST_SHA512)
            .setEncryptionPaddings(ENCRYPTION_PADDING_RSA_OAEP)
            .setUserAuthenticationRequired(true)
            .build()

    /**
     * Removing the entry lets the next isKeyReady call generate a fresh pair; the owner is then
     * notified through the constructor callback.
     */
    private fun deleteInvalidKey() {
        runSafely { keyStore?.deleteEntry(keyAlias) }
        onKeystoreDropped()
    }

    /**
     * Generation stores the new pair under keyAlias; false means only that the generator was never
     * created, because a throwing call escapes to the caller's runSafely.
     */
    private fun tryGenerateKeyPair(): Boolean = keyPairGenerator?.apply {
        initialize(buildKeySpec())
        generateKeyPair()
    } != null

    private fun createDecryptCipher(): Cipher? = if (isKeyReady()) {
        try {
            (keyStore?.getKey(keyAlias, null) as PrivateKey?)?.let {
                cipher?.apply { init(Cipher.DECRYPT_MODE, it) }
            }
        }catch (keyInvalidated: KeyPermanentlyInvalidatedException) {
            deleteInvalidKey()
            // Rethrown after cleanup, so createCryptoObject's runSafely logs it and returns null.
            throw keyInvalidated
        }
    } else null

    private fun createEncryptCipher(): Cipher? = if (isKeyReady()) {
        try {
            keyStore?.getCertificate(keyAlias)?.let { certificate ->
                certificate.publicKey?.let {
                    val factory = KeyFactory.getInstance(it.algorithm)
                    val publicKey = factory.generatePublic(X509EncodedKeySpec(it.getEncoded()))
                    val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
                    cipher?.apply {
                        init(Cipher.ENCRYPT_MODE, publicKey, spec)
                    }
                }
            }
        } catch (keyInvalidated: KeyPermanentlyInvalidatedException) {
            deleteInvalidKey()
            throw keyInvalidated
        }
    } else null

    private fun <T> runSafely(block: () -> T?): T? = try {
        block()
    } catch (e: Exception) {
        TvLogger.logErrorThrowable(this, e)
        null
    }

    fun createCryptoObject() = runSafely { createDecryptCipher() }?.let { FingerprintManagerCompat.CryptoObject(it) }

    /**
     * Expects the cipher from createCryptoObject after authentication; returns null on malformed
     * Base64 or a failed doFinal.
     */
    fun decode(encodedString: String, cipher: Cipher) = runSafely {
        val encryptedData = Base64.decode(encodedString, Base64.NO_WRAP)
        cipher.doFinal(encryptedData).toString(Charsets.UTF_8)
    }

    fun encode(inputString: String) = runSafely {
        createEncryptCipher()?.let { cipher ->
            Base64.encodeToString(cipher.doFinal(inputString.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }
    }

    /**
     * True only when the keystore and cipher loaded and the alias exists or was just generated; an
     * exception or null result yields false.
     */
    fun isKeyReady() = runSafely {
        keyStore?.takeIf {
            cipher != null
        }?.let { ks ->
            ks.containsAlias(keyAlias) || tryGenerateKeyPair()
        }
    } == true
}
