/*
 * Holds the outcome of an encryption or decryption step: a success flag and the resulting bytes.
 */
package com.talvevo.shenggongshang.crypto.pojo;

/**
 * 加解密结果
 */
public class CryptoResult {

    private boolean success;
    private byte[] resultData;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }
}
