/*
 * Encrypts and decrypts bytes with AES under one fixed key built from a constant, and wraps the
 * byte methods with Base64 for string use. A single instance is created lazily by a holder class
 * on the first getInstance call. It keeps no changing state, since each call makes its own Cipher.
 */
package com.talvevo.shenggongshang.crypto.service.impl;

import static com.talvevo.shenggongshang.crypto.constant.CryptoConstant.CRYPTO_AES_KEY;

import android.util.Base64;

import com.talvevo.shenggongshang.crypto.pojo.CryptoResult;
import com.talvevo.shenggongshang.crypto.service.ICrypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoAesImpl implements ICrypto {

    //密钥算法
    private final static String KEY_AES = "AES";
    /**
     * Key bytes come from the constant through the platform default charset; AES accepts only 16,
     * 24 or 32 bytes, otherwise cipher init throws.
     */
    private final static SecretKey KEY = new SecretKeySpec(CRYPTO_AES_KEY.getBytes(),KEY_AES);

    private CryptoAesImpl(){
    };

    public static CryptoAesImpl getInstance() {
        return Singletom.instance;
    }

    private static class Singletom{
        private static CryptoAesImpl instance = new CryptoAesImpl();
    }

    // 数据aes加密
    @Override
    public CryptoResult encrypt(byte[] data) throws Exception {
        //实例化
        Cipher cipher = Cipher.getInstance(KEY_AES);
        //使用密钥初始化，设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        //执行操作
        CryptoResult result = new CryptoResult();
        result.setSuccess(false);
        // doFinal throws on bad input or padding rather than returning null, so any result that
        // comes back is marked successful.
        byte[] res = cipher.doFinal(data);
        if(res != null) {
            result.setSuccess(true);
            result.setResultData(res);
        }
        return result;
    }

    @Override
    public CryptoResult decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(KEY_AES);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        CryptoResult result = new CryptoResult();
        result.setSuccess(false);
        byte[] res = cipher.doFinal(data);
        if(res != null) {
            result.setSuccess(true);
            result.setResultData(res);
        }
        return result;
    }

    @Override
    public String encrypt(String ciphertext) throws Exception {
        byte[] encText = encrypt(ciphertext.getBytes()).getResultData();
        // Base64.DEFAULT breaks long output into lines with newline characters, which decoding
        // with the same flag accepts.
        return Base64.encodeToString(encText,Base64.DEFAULT);
    }

    @Override
    public String decrypt(String ciphertext) throws Exception {
        CryptoResult result = decrypt(Base64.decode(ciphertext,Base64.DEFAULT));
        // Decoded bytes become text in the platform default charset, matching getBytes in encrypt.
        return new String(result.getResultData());
    }
}
