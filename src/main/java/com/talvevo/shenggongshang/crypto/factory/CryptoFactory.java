/*
 * Hands out the cipher implementations behind the ICrypto interface; each call returns that
 * class's single shared instance rather than a new object.
 */
package com.talvevo.shenggongshang.crypto.factory;

import com.talvevo.shenggongshang.crypto.service.ICrypto;
import com.talvevo.shenggongshang.crypto.service.impl.CryptoAesImpl;
import com.talvevo.shenggongshang.crypto.service.impl.CryptoThreeDesImpl;

public class CryptoFactory {

    //配置加解密对象
    public static ICrypto newCryptoAesImpl() {
        return CryptoAesImpl.getInstance();
    }
    public static ICrypto newCryptoThreeDesImpl() {
        return CryptoThreeDesImpl.getInstance();
    }
}
