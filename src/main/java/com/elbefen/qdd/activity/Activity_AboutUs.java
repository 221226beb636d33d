package com.elbefen.qdd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elbefen.qdd.R;

/**
 * 关于我们：应用名称和版本号。
 */
public class Activity_AboutUs extends Activity_Base {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        title_text.setText("关于我们");
        TextView versionTv = (TextView) findViewById(R.id.aboutus_version_tv);
        try {
            versionTv.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
