/* Stand-in for the WeChat pay result screen: WeChat would open it with the payment result, but it is
 * not installed here, so the screen has nothing to receive and closes at once. */
package com.elbefen.qdd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXPayEntryActivity extends Activity {

    /** prepayid of the payment in progress, set by the caller before sending the request. */
    public static String payid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WXPayEntryActivity", "no WeChat pay result for " + payid);
        finish();
    }
}
