/*
 * Encrypts a string with a triple-DES implementation obtained from a factory and Base64-encodes
 * the cipher bytes. Any exception is printed, and the method returns an empty string instead.
 */
package com.talvevo.shenggongshang.utils;

import android.util.Base64;

import com.talvevo.shenggongshang.crypto.factory.CryptoFactory;
import com.talvevo.shenggongshang.crypto.service.ICrypto;

public class CryptoUtil {

    public static String crypto(String password){
        byte[] pwdByte = password.getBytes();

        ICrypto crypto = CryptoFactory.newCryptoThreeDesImpl();
        String pwd = "";
        try {
            byte[] resByte = crypto.encrypt(pwdByte).getResultData();
            // Base64.DEFAULT wraps long output and ends with a newline, so callers get the text
            // with a trailing line break.
            pwd = new String(Base64.encode(resByte, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }
}
