/*
 * Runs a round trip through both ciphers from the factory. It turns a fixed string of Chinese text
 * and symbols into bytes, encrypts them, and prints the ciphertext as Base64. It then decrypts,
 * prints the text, and prints whether it equals the original. Each test catches its own exception,
 * so a failure in the AES run still lets the 3DES run go ahead.
 */
package com.talvevo.shenggongshang.crypto;

import android.util.Base64;

import com.talvevo.shenggongshang.crypto.factory.CryptoFactory;
import com.talvevo.shenggongshang.crypto.service.ICrypto;

public class CryptoTest {


    public static void main(String[] args) {
        aesTest();
        //3DES接口测试
        threedesTest();

    }

    public static void aesTest(){
        byte[] plainText = "这是一个加密串#@$@%^12345689".getBytes();
        //密码器
        ICrypto crypto = CryptoFactory.newCryptoAesImpl();
        //开始加密
        System.out.println("=================AES加密========================");
        try {
            // A cipher error throws here and jumps to the catch, which skips the whole decrypt
            // half of the test.
            byte[] encText = crypto.encrypt(plainText).getResultData();
            String encStr = Base64.encodeToString(encText,Base64.DEFAULT);
            System.out.println(encStr);

            System.out.println("=================AES解密========================");
            //开始解密
            if(encText != null){
                byte[] resultData = crypto.decrypt(encText).getResultData();
                // Bytes become text in the platform default charset, the same one getBytes used
                // above, so the check below prints true when the round trip works.
                String decStr = new String(resultData);
                System.out.println(decStr);
                System.out.println("这是一个加密串#@$@%^12345689".equals(decStr));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void threedesTest() {
        byte[] plainText = "这是一个加密串#@$@%^12345689".getBytes();
        //密码器
        ICrypto crypto = CryptoFactory.newCryptoThreeDesImpl();
        //开始加密
        System.out.println("=================3des加密========================");
        try {
            byte[] encText = crypto.encrypt(plainText).getResultData();
            String encStr = Base64.encodeToString(encText,Base64.DEFAULT);
            System.out.println(encStr);

            System.out.println("=================3des加密========================");
            //开始解密
            if(encText != null){
                // The same key and IV are used for both calls, which is what lets decrypt undo the
                // encrypt above.
                byte[] resultData = crypto.decrypt(encText).getResultData();
                String decStr = new String(resultData);
                System.out.println(decStr);
                System.out.println("这是一个加密串#@$@%^12345689".equals(decStr));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
