package com.elbefen.qdd.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * Builds the WeChat pay request from the server's signed "wxpay" object.
 */
public class WXUtil {

    public static PayReq genPayReq(JSONObject wxpay) {
        PayReq req = new PayReq();
        req.appId = wxpay.optString("appid");
        req.partnerId = wxpay.optString("partnerid");
        req.prepayId = wxpay.optString("prepayid");
        req.packageValue = wxpay.optString("package");
        req.nonceStr = wxpay.optString("noncestr");
        req.timeStamp = wxpay.optString("timestamp");
        req.sign = wxpay.optString("sign");
        return req;
    }
}
