/*
 * Checks the JSON and map views of RequestParameters and JsonUtil's encryption, MD5 digest and
 * decrypt fallbacks, without a Robolectric runner.
 */
package com.talvevo.mobile.multi_factor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvevo.mobile.multi_factor.util.json.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

/** BaseParameters and JsonUtil, on a plain JVM with the Android classes on the class path. */
public class ParametersAndJsonTest {

    @Test
    public void parametersToJsonAndMaps() {
        RequestParameters params = new RequestParameters();
        assertEquals("{}", params.listTojson());
        params.addParameters("name", "a\"b");
        params.addParameters("path", "c\\d");
        // A repeated key stays in the JSON as a second entry, quotes and backslashes are escaped,
        // and the number is written as a string. The map keeps the last value, so it has three
        // keys, while getValue returns the first match.
        params.addParameters("name", "second");
        params.addParameters("n", 5);
        assertEquals("{\"name\":\"a\\\"b\",\"path\":\"c\\\\d\",\"name\":\"second\",\"n\":\"5\"}", params.listTojson());
        Map<String, Object> map = params.list2map();
        assertEquals("second", map.get("name"));
        assertEquals(3, map.size());
        assertEquals("a\"b", params.getValue("name"));
        assertNull(params.getValue("missing"));
        assertNull(params.getValue(""));
        assertEquals(params.listTojson(), params.list2map2().get("jsonStr"));
    }

    @Test
    public void jsonEncryptionRoundTripAndDigest() throws Exception {
        JsonUtil util = JsonUtil.getInstance();
        String text = "{\"name\":\"张三\"}";
        String sealed = util.encryptJson(text);
        assertEquals(text, util.decryptJson(sealed));
        assertEquals(text, util.decrypt(util.encrypt(text)));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", util.getMD5("123456"));

        // Replacing the digest makes the integrity check fail, and decryptJson then returns
        // NETERROR instead of throwing.
        JSONObject tampered = new JSONObject(sealed);
        tampered.put("digest", util.getMD5("other"));
        assertEquals("NETERROR", util.decryptJson(tampered.toString()));

        // Text that is not in the sealed form comes back unchanged.
        String plain = "{\"code\":\"4\"}";
        assertEquals(plain, util.decryptJson(plain));
    }
}
