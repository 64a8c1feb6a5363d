/*
 * Checks both ciphers made by CryptoFactory for byte and string round trips, checks that
 * CryptoUtil.crypto matches the 3DES output, and runs the CryptoTest program, counting its printed
 * lines.
 */
package com.talvevo.shenggongshang.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvevo.shenggongshang.crypto.factory.CryptoFactory;
import com.talvevo.shenggongshang.crypto.service.ICrypto;
import com.talvevo.shenggongshang.utils.CryptoUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

/** AES and 3DES on a plain JVM with the Android classes on the class path, and the program CryptoTest. */
public class CryptoFactoryTest {

    private static final String TEXT = "这是一个加密串#@$@%^12345689";

    @Test
    public void aesAndThreeDesRoundTrips() throws Exception {
        for (ICrypto crypto : Arrays.asList(CryptoFactory.newCryptoAesImpl(), CryptoFactory.newCryptoThreeDesImpl())) {
            byte[] sealed = crypto.encrypt(TEXT.getBytes()).getResultData();
            // The ciphertext must differ from the plaintext, so an encryptor that returns its
            // input unchanged would fail here.
            assertFalse(Arrays.equals(TEXT.getBytes(), sealed));
            assertArrayEquals(TEXT.getBytes(), crypto.decrypt(sealed).getResultData());
            String base64 = crypto.encrypt(TEXT);
            assertEquals(TEXT, crypto.decrypt(base64));
        }
        // Equal results for the same input also show that the 3DES string encryption is
        // deterministic.
        assertEquals(CryptoFactory.newCryptoThreeDesImpl().encrypt("secret"), CryptoUtil.crypto("secret"));
    }

    @Test
    public void cryptoTestProgramPrintsTwoRoundTrips() {
        // System.out is replaced to capture the program's output, and the finally block restores
        // it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CryptoTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break; the program must print true twice and the plain text twice,
        // one pair for each cipher.
        String[] lines = printed.toString().split("\\R");
        assertEquals(2, Arrays.stream(lines).filter("true"::equals).count());
        assertEquals(2, Arrays.stream(lines).filter(TEXT::equals).count());
    }
}
