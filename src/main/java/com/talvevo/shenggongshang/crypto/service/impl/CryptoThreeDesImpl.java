/*
 * Encrypts and decrypts bytes with triple DES in CBC mode with PKCS5 padding, under a fixed key
 * and a fixed IV that are both set up once in a static block. It also offers Base64 string
 * wrappers over the byte methods. The shared instance comes from a holder class, and each call
 * builds its own Cipher, so calls share only the key and the IV.
 */
package com.talvevo.shenggongshang.crypto.service.impl;

import static com.talvevo.shenggongshang.crypto.constant.CryptoConstant.CRYPTO_3DES_KEY;

import android.util.Base64;

import com.talvevo.shenggongshang.crypto.pojo.CryptoResult;
import com.talvevo.shenggongshang.crypto.service.ICrypto;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoThreeDesImpl implements ICrypto {

    //密钥算法3DES
    private final static String ALGORITHM = "desede/CBC/PKCS5Padding";
    private final static String IV = "01234567";
    private final static Key KEY;
    private final static IvParameterSpec IPS;

    static {
        try {
            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; fewer bytes
            // make this throw.
            DESedeKeySpec dks = new DESedeKeySpec(CRYPTO_3DES_KEY.getBytes());
            KEY = SecretKeyFactory.getInstance("desede").generateSecret(dks);
            // CBC for DESede needs an 8-byte IV; the string gives 8 bytes, and any other length
            // would make init fail on every call.
            IPS = new IvParameterSpec(IV.getBytes());
        } catch (Exception e) {
            // Any setup failure stops the class from loading, so later uses fail with an error
            // rather than running without a key.
            throw new ExceptionInInitializerError(e);
        }
    }

    private CryptoThreeDesImpl(){
    };
    public static CryptoThreeDesImpl getInstance() {
        return Singletom.instance;
    }

    private static class Singletom{
        private static CryptoThreeDesImpl instance = new CryptoThreeDesImpl();
    }

    @Override
    public CryptoResult encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IPS);
        CryptoResult result = new CryptoResult();
        result.setSuccess(false);
        // Padding adds 1 to 8 bytes, so for example 20 input bytes give 24 bytes of ciphertext.
        byte[] bytRlt =  cipher.doFinal(data);
        if(bytRlt != null) {
            result.setSuccess(true);
            result.setResultData(bytRlt);
        }
        return result;
    }

    @Override
    public CryptoResult decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, KEY, IPS);
        CryptoResult result = new CryptoResult();
        result.setSuccess(false);
        byte[] bytRlt =  cipher.doFinal(data);
        if(bytRlt != null) {
            result.setSuccess(true);
            result.setResultData(bytRlt);
        }
        return result;
    }

    @Override
    public String encrypt(String ciphertext) throws Exception {
        byte[] encText = encrypt(ciphertext.getBytes()).getResultData();
        return Base64.encodeToString(encText,Base64.DEFAULT);
    }

    @Override
    public String decrypt(String ciphertext) throws Exception {
        CryptoResult result = decrypt(Base64.decode(ciphertext,Base64.DEFAULT));
        // Decoded bytes become text in the platform default charset, matching the getBytes call in
        // encrypt.
        return new String(result.getResultData());
    }
}
