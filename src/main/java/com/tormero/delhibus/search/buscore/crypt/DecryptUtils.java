/*
 * Decrypts a whole asset file with AES, using the bytes of a string as the key, and returns the
 * plaintext in memory. Any crypto or I/O failure is rethrown as CryptoExc with the cause attached.
 */
package com.tormero.delhibus.search.buscore.crypt;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtils {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES";

    public static byte[] decrypt(String key, String file, Context context) throws CryptoExc {
        return doCrypto(Cipher.DECRYPT_MODE, key, file, context);
    }

    private static byte[] doCrypto(int cipherMode, String key, String file, Context context) throws CryptoExc {
        try {
            // The key is the string's bytes in the platform default charset; AES accepts only 16,
            // 24 or 32 bytes, otherwise init throws InvalidKeyException.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(cipherMode, secretKey);

            InputStream inputStream = context.getAssets().open(file);

            byte[] inputBytes = new byte[inputStream.available()];
            inputStream.read(inputBytes);

            inputStream.close();
            // doFinal processes the whole file at once; a wrong key or a length that does not fit
            // the block size surfaces as BadPaddingException or IllegalBlockSizeException.
            byte[] outputBytes = cipher.doFinal(inputBytes);

            return outputBytes;

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException ex) {
            throw new CryptoExc("Error encrypting/decrypting file", ex);
        }
    }

}
