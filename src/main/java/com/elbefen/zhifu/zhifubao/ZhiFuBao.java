/* Stand-in for the Alipay payment helper: the Alipay SDK and app are not installed here, so no order
 * is ever paid; the call only tells the user and sends no success result. */
package com.elbefen.zhifu.zhifubao;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class ZhiFuBao {

    /** Id of the order being paid, set by the caller before paying. */
    public static String payid = "";

    private Activity activity;

    // dialogStyle and resultAction (the broadcast a paid order would be announced with) go unused:
    // no payment ever completes here.
    public ZhiFuBao(Activity activity, int dialogStyle, String resultAction) {
        this.activity = activity;
    }

    // 支付宝支付(不签名): orderInfo is the server-signed order string
    public void zhifubaopayNoSign(String orderInfo) {
        Log.d("ZhiFuBao", "alipay not installed, order " + payid + " unpaid");
        Toast.makeText(activity, "支付宝未安装，无法支付", Toast.LENGTH_SHORT).show();
    }
}
