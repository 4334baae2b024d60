/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, so padToBlockSize
 * zero-fills the key, the IV and the plaintext to a multiple of the 16-byte block first. encrypt
 * returns the ciphertext as trimmed Base64 text, and decrypt reverses it and trims the zero fill
 * off the result. Both use the same fixed IV, so the same key and text always give the same
 * output. The checked crypto exceptions are logged, never thrown.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * NoPadding makes the cipher reject input that is not a whole number of blocks, which is why
     * every input goes through padToBlockSize first.
     */
    private static final String AES_MODE = "AES/CBC/NoPadding";
    private static final String AES = "AES";
    //初始化向量IV
    private static final String iv = "0987654321acbdef";

    /**
     * Example: with a 16-byte key, the 5-byte text "hello" becomes 16 bytes ending in 11 zeros and
     * encrypts to one 16-byte block before Base64 encoding; on any caught error the result is the
     * empty string.
     */
    public static String encrypt(String cleartext, String cbcKey) {
        try {
            Cipher encryptCipher = Cipher.getInstance(AES_MODE);
            int blockSize = encryptCipher.getBlockSize();
            // The key is zero-filled too: 10 bytes become a 16-byte AES-128 key, 20 bytes a
            // 32-byte AES-256 key, and 33 bytes become 48, which AES rejects with
            // InvalidKeyException.
            encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(padToBlockSize(cbcKey, blockSize), AES),
                    new IvParameterSpec(padToBlockSize(iv, blockSize)));
            byte[] encryptedText = encryptCipher.doFinal(padToBlockSize(cleartext, blockSize));
            // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, which trim
            // removes.
            return new String(Base64.encode(encryptedText, Base64.DEFAULT)).trim();
        } catch (NoSuchAlgorithmException e) {
            Log.w("AESUtil", " NoSuchAlgorithmException : " + e);
        } catch (InvalidKeyException e) {
            Log.w("AESUtil", " InvalidKeyException : " + e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.w("AESUtil", " InvalidAlgorithmParameterException : " + e);
        } catch (NoSuchPaddingException e) {
            Log.w("AESUtil", " NoSuchPaddingException : " + e);
        } catch (BadPaddingException e) {
            Log.w("AESUtil", " BadPaddingException : " + e);
        } catch (IllegalBlockSizeException e) {
            Log.w("AESUtil", " IllegalBlockSizeException : " + e);
        }
        return "";
    }

    /**
     * On any caught error the encrypted argument is returned unchanged, not an empty string as
     * encrypt does.
     */
    public static String decrypt(String encrypted, String cbcKey) {
        try {
            Cipher decriptCipher = Cipher.getInstance(AES_MODE);
            int blockSize = decriptCipher.getBlockSize();
            decriptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(padToBlockSize(cbcKey, blockSize), AES),
                    new IvParameterSpec(padToBlockSize(iv, blockSize)));
            byte[] encryptedTextBytes = Base64.decode(encrypted, Base64.DEFAULT);
            // trim strips all leading and trailing chars at or below U+0020, which removes the
            // zero fill but also any leading or trailing spaces of the original plaintext.
            return new String(decriptCipher.doFinal(encryptedTextBytes)).trim();
        } catch (NoSuchAlgorithmException e) {
            Log.w("AESUtil", " NoSuchAlgorithmException : " + e);
        } catch (NoSuchPaddingException e) {
            Log.w("AESUtil", " NoSuchPaddingException : " + e);
        } catch (BadPaddingException e) {
            Log.w("AESUtil", " BadPaddingException : " + e);
        } catch (InvalidKeyException e) {
            Log.w("AESUtil", " InvalidKeyException : " + e);
        } catch (IllegalBlockSizeException e) {
            Log.w("AESUtil", " IllegalBlockSizeException : " + e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.w("AESUtil", " InvalidAlgorithmParameterException : " + e);
        }
        return encrypted;
    }

    // Zero-pads the string's bytes up to a multiple of the block size
    public static byte[] padToBlockSize(String str, int blockSize) {
        // getBytes uses the platform default charset, so the length is counted in bytes, not
        // characters.
        byte[] dataBytes = str.getBytes();
        int plaintextLength = dataBytes.length;
        if (plaintextLength % blockSize != 0) {
            // Example with blockSize 16: 20 bytes give 20 + (16 - 4) = 32, while exactly 16 stay
            // 16; the extra bytes keep Java's default of zero.
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }
        byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        return plaintext;
    }
}
