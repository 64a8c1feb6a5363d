/*
 * Declares the methods a page running in a WebView can call in native code. Each method carries
 * the JavascriptInterface annotation, so scripts can reach it once an implementing object is
 * registered with the WebView. Arguments arrive from the script as plain strings and ints, and the
 * methods that return a String hand that value straight back to the calling script.
 */
package com.talvevo.shenggongshang.Interface;

import android.webkit.JavascriptInterface;

public interface JsCallJavaInterface {

    //页面打开loading
    @JavascriptInterface
    void showLoading();
    //页面关闭loading
    @JavascriptInterface
    void hideLoading();

    //显示消息提示框
    @JavascriptInterface
    void showDialog(String title, String content, int type);

    // 调起微信方法
    @JavascriptInterface
    void wxAutLogin();

    //切换服务器环境地址
    @JavascriptInterface
    void changeLocalhost(String host);

    @JavascriptInterface
    void exit(String username);

    @JavascriptInterface
    void ectExit(String username);

    @JavascriptInterface
    void goBack();

    @JavascriptInterface
    void clearHistory();

    /**
     * Unlike clearHistory, this hands a String back to the calling script.
     */
    @JavascriptInterface
    String cleanAllHistory();

    //点击"扫一扫"功能
    @JavascriptInterface
    void scan();

    //点击"扫一扫"功能
    @JavascriptInterface
    void scan(String callBack);

    //静默授权
    @JavascriptInterface
    void silentAuth(String nwsId, String projectId, String appId, String orgId);

    //智能眼授权
    @JavascriptInterface
    void smartEyeAuth(String extra, String body);

    //打开浏览器
    @JavascriptInterface
    void openBrowser(String url);

    //选择相册图片
    @JavascriptInterface
    void mSelectPhoto();

    //调用原生相机
    @JavascriptInterface
    void mCamera();

    @JavascriptInterface
    void mSxqp();

    @JavascriptInterface
    void mHtjc();

    /**
     * Takes both the data and the key as strings from the page; being void, it returns nothing to
     * the script.
     */
    @JavascriptInterface
    void cryptoDate(String data, String key);

    @JavascriptInterface
    String getScanUpdateFlag();

    @JavascriptInterface
    void resetScanUpdateFlag();

    /**
     * Both this and getClientIdNew return a String to the page, which chooses which one to call.
     */
    @JavascriptInterface
    String getClientId();


    @JavascriptInterface
    String getClientIdNew();

    //返回版本名
    @JavascriptInterface
    String getVersionName();

    //下载apk操作
    @JavascriptInterface
    void dowloadApk(String versionInfoJson);
}
