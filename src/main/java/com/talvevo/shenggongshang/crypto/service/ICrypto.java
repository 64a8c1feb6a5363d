package com.talvevo.shenggongshang.crypto.service;

import com.talvevo.shenggongshang.crypto.pojo.CryptoResult;

public interface ICrypto {
    /**
     * 加密
     * @param data 待加密的数据
     * @return 加密后的数据
     * @throws Exception
     */
    CryptoResult encrypt(byte[] data) throws Exception;

    /**
     * 加密
     * @param ciphertext 待加密数据
     * @return 加密数据字符窜
     * @throws Exception
     */
    String encrypt(String ciphertext) throws Exception;

    /**
     * 解密
     * @param data 待解密数据
     * @return 解密后的数据
     * @throws Exception
     */
    CryptoResult decrypt(byte[] data) throws Exception;

    /**
     *	解密
     * @param ciphertext 待解密数据
     * @return 解密数据
     * @throws Exception
     */
    String decrypt(String ciphertext) throws Exception;

}
