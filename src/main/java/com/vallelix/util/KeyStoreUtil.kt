/*
 * Encrypts and decrypts strings with an AES key bound to an alias in the Android keystore. On API
 * 23 and later, with no stored wrapped key, the keystore holds an AES-GCM key directly. Below API
 * 23, or when SharedPreferences already holds a wrapped key for the alias, a random 16-byte AES
 * key is wrapped with a keystore RSA pair and kept Base64-encoded under "secret_key_<alias>".
 * encrypt and decrypt both call generateKeyPair first, then initCipherAES picks the path. The
 * output has the form Base64(iv) ':' Base64(ciphertext).
 */
package com.vallelix.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

class KeyStoreUtil(private val context: Context, private val sharedPreferences: SharedPreferences) {

    /**
     * The AndroidKeyStore has to be loaded before any lookup; it takes no stream, hence null.
     */
    private val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply {
        load(null)
    }

    @JvmOverloads
    fun clear(keyAlias: String = KEY_ALIAS) {
        // The keystore entry and the stored wrapped key are removed together, so the next encrypt
        // starts with a fresh key and no leftover preference.
        keyStore.deleteEntry(keyAlias)
        sharedPreferences.edit().remove(getPrefixedWithSecretKey(keyAlias)).apply()
    }

    @JvmOverloads
    fun encrypt(phrase: String, keyAlias: String = KEY_ALIAS): String {
        generateKeyPair(keyAlias)
        // A fresh random 12-byte IV is made on every call and stored in clear text in front of the
        // separator.
        val iv = ByteArray(GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val secret = initCipherAES(Cipher.ENCRYPT_MODE, keyAlias, iv).doFinal(phrase.toByteArray())

        // The IV uses NO_WRAP, while the ciphertext uses DEFAULT, which may add line breaks;
        // decoding with DEFAULT accepts both. Base64 never contains ':', so the first ':' is
        // always the separator.
        return Base64.encodeToString(iv, Base64.NO_WRAP) + IV_SEPARATOR + Base64.encodeToString(secret, Base64.DEFAULT)
    }

    @JvmOverloads
    fun decrypt(encrypted: String, keyAlias: String = KEY_ALIAS): String {
        generateKeyPair(keyAlias)
        // For "abc:xyz" the index is 3, giving IV "abc" and ciphertext "xyz"; with no ':' the
        // index is -1, substring(0) takes the whole string and iv stays null.
        val separatorIndex = encrypted.indexOf(IV_SEPARATOR)
        val iv = if (separatorIndex >= 0) {
            Base64.decode(encrypted.substring(0, separatorIndex), Base64.DEFAULT)
        } else {
            null
        }
        val encryptedByte = Base64.decode(encrypted.substring(separatorIndex + 1), Base64.DEFAULT)
        val decryptedByte = initCipherAES(Cipher.DECRYPT_MODE, keyAlias, iv).doFinal(encryptedByte)

        return String(decryptedByte)
    }

    private fun initCipherAES(mode: Int, keyAlias: String, iv: ByteArray?): Cipher {
        val isLegacySDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        val keyAESEncrypted = getLegacyKeyAESEncrypted(keyAlias)
        FirebaseCrashlytics.getInstance().log(
            "Init Cipher: isLegacySDK=$isLegacySDK hasLegacyKey=${keyAESEncrypted != null}"
        )
        // A stored wrapped key takes precedence on any SDK level, so data written through the
        // legacy path stays readable after an OS upgrade.
        if (keyAESEncrypted != null || isLegacySDK) {
            val keyAESEncryptedResult = keyAESEncrypted ?: createLegacyKeyAESEncrypted(keyAlias)
            // With an IV, the unwrapped key is used for GCM; without one, ECB with PKCS7 padding
            // from the "BC" provider is used.
            val legacyCipher = if (iv != null) {
                Cipher.getInstance(TRANSFORMATION_AES_GCM_NO_PADDING)
            } else {
                getLegacyCipherInstance()
            }
            return legacyCipher.apply {
                val keyAES = rsaDecrypt(keyAESEncryptedResult, keyAlias)
                val keySpec = SecretKeySpec(keyAES, ALGORITHM_AES)
                if (iv != null) {
                    init(mode, keySpec, GCMParameterSpec(GCM_TAG_LENGTH, iv))
                } else {
                    init(mode, keySpec)
                }
            }
        }
        return Cipher.getInstance(TRANSFORMATION_AES_GCM_NO_PADDING).apply {
            val privateKey = getPrivateKey(keyAlias)
            // On the keystore-key path, input without an IV is decrypted with a fixed byte string
            // as the GCM IV.
            init(mode, privateKey, GCMParameterSpec(GCM_TAG_LENGTH, iv ?: "_Example_BV_".toByteArray()))
        }
    }

    @SuppressLint("GetInstance")
    private fun getLegacyCipherInstance(): Cipher =
        Cipher.getInstance(TRANSFORMATION_AES_ECB_PKCS7_P, AES_BC_PROVIDER)

    private fun generateKeyPair(keyAlias: String) {
        // Returns early for an existing alias, so an RSA pair created on an older SDK is kept and
        // never replaced by an AES key.
        if (keyStore.containsAlias(keyAlias)) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val keyGenerator = KeyGenerator.getInstance(ALGORITHM_AES, ANDROID_KEYSTORE)
            val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()
            keyGenerator.init(keyGenParameterSpec)
            keyGenerator.generateKey()
        } else {
            val start = Calendar.getInstance().clone() as Calendar
            val end = Calendar.getInstance().clone() as Calendar
            // The self-signed certificate is valid from now until 30 years later; clone keeps
            // start and end independent.
            end.add(Calendar.YEAR, CERT_VALIDITY_YEARS)

            val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyAlias)
                .setSubject(X500Principal("$CERT_SUBJECT$keyAlias, $CERT_ORGANIZATION"))
                .setSerialNumber(BigInteger(CERT_SERIAL_NUMBER.toInt(), SecureRandom()))
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()
            val generator = KeyPairGenerator.getInstance(KEY_TYPE, ANDROID_KEYSTORE)
            generator.initialize(spec)
            generator.generateKeyPair()
        }
    }

    private fun rsaEncrypt(data: ByteArray, keyAlias: String): ByteArray {
        val input = Cipher.getInstance(TRANSFORMATION_RSA_ECB_PKCS1_P)
        input.init(Cipher.ENCRYPT_MODE, getCertificate(keyAlias).publicKey)
        val outputStream = ByteArrayOutputStream()
        val cipherOutputStream = CipherOutputStream(
            outputStream, input
        )
        cipherOutputStream.write(data)
        // Closing the stream runs doFinal; before that, the output buffer does not yet hold the
        // RSA block.
        cipherOutputStream.close()

        return outputStream.toByteArray()
    }

    private fun rsaDecrypt(data: ByteArray, keyAlias: String): ByteArray {
        val output = Cipher.getInstance(TRANSFORMATION_RSA_ECB_PKCS1_P)
        output.init(Cipher.DECRYPT_MODE, getPrivateKey(keyAlias))
        val cipherInputStream = CipherInputStream(
            ByteArrayInputStream(data), output
        )
        // use closes the stream even if reading fails; reading to the end completes the
        // decryption.
        return cipherInputStream.use {
            it.readBytes()
        }
    }

    private fun getLegacyKeyAESEncrypted(keyAlias: String): ByteArray? {
        return getEncryptedKeyForKeyStore(keyAlias)?.let { keyEncryptedBase64 ->
            Base64.decode(keyEncryptedBase64, Base64.DEFAULT)
        }
    }

    private fun createLegacyKeyAESEncrypted(keyAlias: String): ByteArray {
        // 16 random bytes give a 128-bit AES key, which is stored only in wrapped form.
        val keyAESDecrypted = ByteArray(LEGACY_AES_KEY_LENGTH).also { SecureRandom().nextBytes(it) }
        val keyAESEncrypted = rsaEncrypt(keyAESDecrypted, keyAlias)
        saveEncryptedKeyForKeyStore(keyAlias, Base64.encodeToString(keyAESEncrypted, Base64.DEFAULT))
        return keyAESEncrypted
    }

    /**
     * Keystore entries have no password, hence null.
     */
    private fun getPrivateKey(keyAlias: String): Key = keyStore.getKey(keyAlias, null)

    private fun getCertificate(keyAlias: String): Certificate = keyStore.getCertificate(keyAlias)

    // Ensures we keep shared preference correct for all keys
    private fun getPrefixedWithSecretKey(keyAlias: String): String = String.format(SHARED_PREFS_KEY, keyAlias)

    private fun getEncryptedKeyForKeyStore(keyAlias: String): String? =
        sharedPreferences.getString(getPrefixedWithSecretKey(keyAlias), null)

    private fun saveEncryptedKeyForKeyStore(keyAlias: String, encryptedKey: String) {
        sharedPreferences.edit().putString(getPrefixedWithSecretKey(keyAlias), encryptedKey).apply()
    }

    companion object {
        private const val SHARED_PREFS_KEY = "secret_key_%s"
        private const val ALGORITHM_AES = KeyProperties.KEY_ALGORITHM_AES
        private const val KEY_TYPE = KeyProperties.KEY_ALGORITHM_RSA
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val AES_BC_PROVIDER = "BC"
        private const val TRANSFORMATION_AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
        private const val TRANSFORMATION_AES_ECB_PKCS7_P = "AES/ECB/PKCS7Padding"
        private const val TRANSFORMATION_RSA_ECB_PKCS1_P = "RSA/ECB/PKCS1Padding"
        private const val CERT_VALIDITY_YEARS = 30
        private const val CERT_SUBJECT = "CN="
        private const val CERT_ORGANIZATION = "O=Android Authority"
        private const val CERT_SERIAL_NUMBER: Long = 1024
        private const val KEY_ALIAS = "nl.vallelix.ritualsconnect"
        private const val GCM_IV_LENGTH = 12
        private const val GCM_TAG_LENGTH = 128
        private const val LEGACY_AES_KEY_LENGTH = 16
        private const val IV_SEPARATOR = ':'
    }
}
