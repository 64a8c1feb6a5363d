/*
 * Static storage locations and settings: a cert folder under the external storage root, its fonts
 * subfolder, and a signature image path inside it, plus a fixed code string and a user folder
 * name. APP_USER and PIC_PATH are not final.
 */
package com.talvevo.shenggongshang.crypto.util;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * 业务路径
     */
    public static final String PROJECT_PATH = Environment.getExternalStorageDirectory() + File.separator + "cert" + File.separator;
    /**
     * 字体路径
     */
    public static final String FONTS_PATH = Environment.getExternalStorageDirectory() + File.separator + "cert" + File.separator + "fonts" + File.separator;
    /**
     * 授权码
     */
    public static final String LIC = "YOUR_LICENSE_KEY";
    /**
     * 用户专属目录
     */
    public static String APP_USER = "cert";
    /**
     * 签名图片路径
     */
    public static String PIC_PATH = PROJECT_PATH + "sign_pic.png";
}
