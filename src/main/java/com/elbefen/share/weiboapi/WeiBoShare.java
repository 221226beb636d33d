/* Stand-in for the Weibo share helper: the Weibo app and SDK are not installed here, so nothing can be
 * shared; sendMessage only tells the user it failed. */
package com.elbefen.share.weiboapi;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiBoShare {

    private Activity activity;

    public WeiBoShare(Activity activity) {
        this.activity = activity;
    }

    // 是否支持多消息分享: never, without the Weibo app
    public boolean canSendMulMessage() {
        return false;
    }

    public void sendMessage(WeiboMultiMessage message) {
        Log.d("WeiBoShare", "weibo not installed, share not sent");
        Toast.makeText(activity, "请检查您的手机是否安装了微博！或者升级微博版本！", Toast.LENGTH_SHORT).show();
    }
}
