package com.elbefen.share;

/**
 * App ids registered with the share and sign-in services. Placeholders: no WeChat or QQ app is
 * registered for this build, and their SDKs here are stand-ins.
 */
public class ALLKEY {
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String QQ_APPID = "1100000000";
}
