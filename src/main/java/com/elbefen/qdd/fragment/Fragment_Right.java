package com.elbefen.qdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右侧菜单：Activity_Main 只把它放进 right_frame，滑动已关闭，没有内容。
 */
public class Fragment_Right extends Fragment {

    public static Fragment_Right newInstance() {
        return new Fragment_Right();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
