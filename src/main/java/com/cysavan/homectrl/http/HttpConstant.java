/*
 * Builds the server URLs from the SDK's static env and debug flags. getHttpUrl picks its host by
 * env and ends with "/homectrl"; the security URLs pick their host by debug instead, so the two
 * can point at different hosts. For example, debug false with env left at its default sends the
 * security checks to production but the data uploads to the test host. The test host and port can
 * be overridden through the JVM system properties homectrl.host and homectrl.port.
 */
package com.cysavan.homectrl.http;

import com.cysavan.homectrl.IpsLocationSDK;

/**
 * 服务器接口
 */

public class HttpConstant {

    private static String WS_IP = "api.backend.example";
    private static String WS_PORT = "80";
    /**
     * Read once when the class loads, so later changes to these properties have no effect.
     */
    private static String Test_WS_IP = System.getProperty("homectrl.host", "test.backend.example");
    private static String Test_WS_PORT = System.getProperty("homectrl.port", "8088");

    private static String Test_WS_IP_Beijing = "test.backend.example";
    private static String Test_WS_PORT_Bejing = "8180";

    public static String getHttpUrl() {
        String url = "http://";
        if ("env_release".equals(IpsLocationSDK.env)){
            url=url+WS_IP;
            // The port is appended only when it is non-empty, so an empty port gives a URL with
            // the host alone.
            if (WS_PORT != null && WS_PORT.length() > 0) {
                url = url + ":" + WS_PORT;
            }
        }else if ("env_show".equals(IpsLocationSDK.env)){
            url=url+Test_WS_IP_Beijing;
            if (Test_WS_PORT_Bejing != null && Test_WS_PORT_Bejing.length() > 0) {
                url = url + ":" + Test_WS_PORT_Bejing;
            }
        }else {
            url=url+Test_WS_IP;
            if (Test_WS_PORT != null && Test_WS_PORT.length() > 0) {
                url = url + ":" + Test_WS_PORT;
            }

        }
        url = url + "/homectrl";
        return url;
    }

    public static String getHttpIsLegalUrl() {
        String url = "http://";
        // Chosen by debug, not by env.
        if (IpsLocationSDK.debug) {//app开发测试
            url = url + Test_WS_IP;
            if (Test_WS_PORT != null && Test_WS_PORT.length() > 0) {
                url = url + ":" + Test_WS_PORT;
            }
        } else {//生产环境
            url = url + WS_IP;
            if (WS_PORT != null && WS_PORT.length() > 0) {
                url = url + ":" + WS_PORT;
            }
        }
        url = url + "/homectrl/security/isLegal.action";
        return url;
    }

    public static String getHttpFindOne() {
        String url = "http://";
        if (IpsLocationSDK.debug) {//app开发测试
            url = url + Test_WS_IP;
            if (Test_WS_PORT != null && Test_WS_PORT.length() > 0) {
                url = url + ":" + Test_WS_PORT;
            }
        } else {//生产环境
            url = url + WS_IP;
            if (WS_PORT != null && WS_PORT.length() > 0) {
                url = url + ":" + WS_PORT;
            }
        }
        url = url + "/homectrl/security/findOne.action";
        return url;
    }
    /**
     * Builds the same address as getHttpIsLegalUrl; initServer calls this one.
     */
    public static String getHttpisLegal() {
        String url = "http://";
        if (IpsLocationSDK.debug) {//app开发测试
            url = url + Test_WS_IP;
            if (Test_WS_PORT != null && Test_WS_PORT.length() > 0) {
                url = url + ":" + Test_WS_PORT;
            }
        } else {//生产环境
            url = url + WS_IP;
            if (WS_PORT != null && WS_PORT.length() > 0) {
                url = url + ":" + WS_PORT;
            }
        }
        url = url + "/homectrl/security/isLegal.action";
        return url;
    }
}
