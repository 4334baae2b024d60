/*
 * Encrypts and decrypts strings with RSA using one built-in public key stored as Base64 text.
 * loadPublicKey turns that text into a PublicKey on every call. encrypt and decrypt each load the
 * key, set up an RSA/ECB/PKCS1Padding Cipher, run one doFinal and convert between raw bytes and
 * Base64. Both catch and log every checked crypto exception under the tag "Rio" instead of passing
 * it on. getCallerInfo supplies file-and-line text for the progress logs written between steps.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Rsa {
    /**
     * This field is public and not final, so any code can replace the key text, and every later
     * loadPublicKey call picks up the new value.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9GhSbDXzVYB2yp55743XVZaJp9tv0yBLEl0XpbenJ62Vj37/dO9n5Fwn2DK0Ck/pxZIQsedh0odH8jRukYxoFfofqyHn7i3H4J8gdWZiRnaNVkDdERqz61Hjzl32dI84KalwsCy8nLDWtAs61GzbIVNqyzzzk/TiwtsYvB3FJDwIDAQAB";

    public static PublicKey loadPublicKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] buffer;
        KeyFactory keyFactory;
        // Decodes the Base64 key text into the DER-encoded SubjectPublicKeyInfo bytes that
        // X509EncodedKeySpec expects.
        buffer = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        Log.i("Rio",getCallerInfo());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        Log.i("Rio",getCallerInfo());
        keyFactory = KeyFactory.getInstance("RSA");
        Log.i("Rio",getCallerInfo());
        return keyFactory.generatePublic(keySpec);


    }

    /**
     * Returns the Base64 ciphertext, or an empty string when any caught crypto exception occurs,
     * so an empty result is the only sign of failure. A null str throws NullPointerException at
     * getBytes, and that exception is not caught.
     */
    public static String encrypt(String str){
        byte[] plaintext;
        String resultBase64 = "";
        byte[] encryptedBytes;
        Cipher cipher;

        PublicKey pubKey;
        try {
            Log.i("Rio",getCallerInfo());
            pubKey = loadPublicKey();
            Log.i("Rio",getCallerInfo());
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            Log.i("Rio",getCallerInfo());
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            Log.i("Rio",getCallerInfo());
            // getBytes with no charset uses the platform default. PKCS#1 v1.5 padding limits one
            // block to the key size in bytes minus 11, so longer input throws
            // IllegalBlockSizeException and yields an empty result.
            plaintext = str.getBytes();
            encryptedBytes = cipher.doFinal(plaintext);
            Log.i("Rio",getCallerInfo());
            // Base64.DEFAULT wraps long output with line breaks and adds a trailing newline, so
            // the result can contain newline characters.
            resultBase64 = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            Log.i("Rio",getCallerInfo());
        } catch (NoSuchAlgorithmException e) {
            Log.i("Rio","NoSuchAlgorithmException:"+e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.i("Rio","NoSuchPaddingException:"+e.getMessage());
        } catch (IOException e) {
            Log.i("Rio","IOException:"+e.getMessage());
        } catch (InvalidKeyException e) {
            Log.i("Rio","InvalidKeyException:"+e.getMessage());
        } catch (BadPaddingException e) {
            Log.i("Rio","BadPaddingException:"+e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.i("Rio","IllegalBlockSizeException:"+e.getMessage());
        } catch (InvalidKeySpecException e) {
            Log.i("Rio","InvalidKeySpecException:"+e.getMessage());
        }
        return resultBase64;
    }

    /**
     * Decrypts with the public key, which succeeds only on data produced with the matching private
     * key, and returns the decoded text. If any step fails, or the result is empty text, the
     * original input is returned unchanged.
     */
    public static String decrypt(String pwd) {
        Cipher cipher;
        String resultBase64 = "";
        try {
            Log.i("Rio",getCallerInfo());
            PublicKey pubKey = loadPublicKey();
            Log.i("Rio",getCallerInfo());
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            Log.i("Rio",getCallerInfo());
            cipher.init(Cipher.DECRYPT_MODE, pubKey);

            Log.i("Rio",getCallerInfo());
            // Base64 input that cannot be parsed makes Base64.decode throw
            // IllegalArgumentException. That type is not among the caught exceptions, so it
            // reaches the caller.
            byte[] plaintext = cipher.doFinal(Base64.decode(pwd, Base64.DEFAULT));
            Log.i("Rio",getCallerInfo());
            // new String with no charset decodes the bytes using the platform default charset.
            resultBase64 = new String(plaintext);

        } catch (IOException e) {
            Log.i("Rio","IOException:"+e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.i("Rio","NoSuchAlgorithmException:"+e.getMessage());
        } catch (InvalidKeySpecException e) {
            Log.i("Rio","InvalidKeySpecException:"+e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.i("Rio","NoSuchPaddingException:"+e.getMessage());
        } catch (InvalidKeyException e) {
            Log.i("Rio","InvalidKeyException:"+e.getMessage());
        } catch (BadPaddingException e) {
            Log.i("Rio","BadPaddingException:"+e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.i("Rio","IllegalBlockSizeException:"+e.getMessage());
        }
        Log.i("Rio",getCallerInfo());
        // Falls back to the input when decryption failed
        if (TextUtils.isEmpty(resultBase64)) return pwd;
        else return resultBase64;
    }

    /**
     * Index 1 of a fresh Throwable's stack trace is the method that called getCallerInfo, so each
     * log entry shows that caller's file name, the word Line and its line number, followed by " @
     * ". The file name prints as null if the stack frame lacks one.
     */
    public static String getCallerInfo() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];

        return stackTraceElement.getFileName() + ": Line "
                + stackTraceElement.getLineNumber() + " @ ";
    }
}
