/*
 * Holds the module's status-code constants, a lookup from each code to a Chinese-language message,
 * and a nested network timeout setting.
 */
package com.talvevo.mobile.multi_factor.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {


    /**
     * Filled once by the static block below. LinkedHashMap keeps insertion order, so iterating
     * yields codes 0 to 6 first, then 100001 and 100002.
     */
    public static final Map<String, String> auth_face_map = new LinkedHashMap<>();

    public static final String STATUS_CODE_0 = "0";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_4 = "4";
    public static final String STATUS_CODE_5 = "5";
    public static final String STATUS_CODE_6 = "6";
    public static final String STATUS_CODE_100001 = "100001";
    public static final String STATUS_CODE_100002 = "100002";

    static {
        auth_face_map.put(STATUS_CODE_0, "参数为空");
        auth_face_map.put(STATUS_CODE_1, "认证失败");
        auth_face_map.put(STATUS_CODE_2, "实名认证通过");
        auth_face_map.put(STATUS_CODE_3, "实名认证失败");
        auth_face_map.put(STATUS_CODE_4, "实人认证通过");
        auth_face_map.put(STATUS_CODE_5, "实人认证失败");
        auth_face_map.put(STATUS_CODE_6, "姓名、身份证号码不正确");

        // Unlike codes 0 to 6, which cover verification outcomes, these two codes describe the
        // request itself: cancelled, or failed with a prompt to check the request parameters.
        auth_face_map.put(STATUS_CODE_100001, "请求被取消！");
        auth_face_map.put(STATUS_CODE_100002, "请求失败，请检查请求参数是否正常！");
    }


    public static class NetConfig {
        public static final int TIMEOUT = 30000;//超时时间
    }

}
