/*
 * Holds the fixed strings the cipher classes read: the AES and 3DES key material, plus two
 * identifier strings.
 */
package com.talvevo.shenggongshang.crypto.constant;

public class CryptoConstant {

    //加密密钥(aes)
    public final static String CRYPTO_AES_KEY = "AES_KEY_16_BYTES";
    //加密密钥(3DEs)
    public final static String CRYPTO_3DES_KEY = "DES3_KEY_PLACEHOLDER_24B";
    public static final String CRYPTO_CERT_ID = "QM";
    public final static String CRYPTO_JITSYMM_KEYID = "000001.00000";
}
