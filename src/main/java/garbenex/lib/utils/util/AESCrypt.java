/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using the SHA-256 digest
 * of a password as the key. The string methods derive the key, convert text to UTF-8, call the
 * byte-array methods with the fixed ZERO_IV, and carry ciphertext as Base64 on one line. Every
 * method is static, and each call creates a fresh Cipher. Encoding errors are rethrown as
 * GeneralSecurityException so callers handle a single exception type.
 */
package garbenex.lib.utils.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCrypt {
    public static boolean DEBUG_LOG_ENABLED = false;

    /**
     * SHA-256 yields 32 bytes, so the key is AES-256, and the same password gives the same key
     * each time.
     */
    public static SecretKeySpec deriveKey(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        logHexDump(key);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    public static void logHexDump(byte[] bytes) {
        if (!DEBUG_LOG_ENABLED) {
            return;
        }
        char[] hexArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];

        // Each byte becomes two hex digits, high nibble first: 0x3C is 60, 60>>>4 is 3 and 60&0x0F
        // is 12, giving "3C"; the & 0xFF turns a negative byte such as -1 into 255, so the index
        // is never negative.
        for (int j = 0, v; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        String hex = new String(hexChars);
    }

    public static String encrypt(String password, String cleartextString) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(password);
            if (DEBUG_LOG_ENABLED) {
                String cleartext = cleartextString;
            }
            // UTF-8 here matches the UTF-8 decoding in decrypt, so the original text comes back
            // unchanged; NO_WRAP keeps the Base64 free of line breaks.
            byte[] cleartextBytes = cleartextString.getBytes("UTF-8");
            byte[] result = encrypt(key, ZERO_IV, cleartextBytes);
            String resultBase64 = Base64.encodeToString(result, Base64.NO_WRAP);
            if (DEBUG_LOG_ENABLED) {
                String resultBase64x = resultBase64;
            }
            return resultBase64;
        } catch (UnsupportedEncodingException ex) {
            throw new GeneralSecurityException(ex);
        }
    }

    public static String decrypt(String password, String ciphertextBase64String) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(password);
            if (DEBUG_LOG_ENABLED) {
                String ciphertextBase64 = ciphertextBase64String;
            }
            byte[] ciphertext = Base64.decode(ciphertextBase64String, Base64.NO_WRAP);
            logHexDump(ciphertext);
            // A wrong password or altered ciphertext can fail in doFinal with a padding error,
            // which reaches the caller as GeneralSecurityException.
            byte[] result = decrypt(key, ZERO_IV, ciphertext);
            logHexDump(result);
            return new String(result, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new GeneralSecurityException(exception);
        }
    }

    public static byte[] encrypt(SecretKeySpec key, byte[] iv, byte[] message) throws GeneralSecurityException {
        // PKCS7 padding rounds the output up to whole 16-byte blocks: a 5-byte message gives 16
        // bytes, and a 16-byte one gives 32.
        @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        byte[] result = cipher.doFinal(message);
        logHexDump(result);
        return result;
    }

    /**
     * The iv must be the one used to encrypt and must be 16 bytes long, or init throws.
     */
    public static byte[] decrypt(SecretKeySpec key, byte[] iv, byte[] message) throws GeneralSecurityException {
        @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

        byte[] result = cipher.doFinal(message);
        logHexDump(result);
        return result;
    }

    /**
     * Sixteen bytes, the AES block size that CBC needs for its IV; both string methods pass it.
     */
    public static final byte[] ZERO_IV = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
}
