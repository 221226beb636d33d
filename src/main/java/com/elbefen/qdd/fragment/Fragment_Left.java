package com.elbefen.qdd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.mynciclib.helper.IntentDispose;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;
import com.elbefen.qdd.activity.Activity_Setting;
import com.elbefen.qdd.helper.DataDisposeLayer;
import com.elbefen.qdd.helper.Glide.GlideUtil;

import org.json.JSONObject;

/**
 * 左侧菜单：当前用户的头像、姓名、电话和角色，以及设置入口。
 */
public class Fragment_Left extends Fragment {
    ImageView faceImg;
    TextView nameTv;
    TextView telTv;
    TextView roleTv;
    ImageView yewuyuanImg;
    TextView settingTv;

    public static Fragment_Left newInstance() {
        return new Fragment_Left();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left, container, false);
        faceImg = (ImageView) view.findViewById(R.id.left_face_img);
        nameTv = (TextView) view.findViewById(R.id.left_name_tv);
        telTv = (TextView) view.findViewById(R.id.left_tel_tv);
        roleTv = (TextView) view.findViewById(R.id.left_role_tv);
        yewuyuanImg = (ImageView) view.findViewById(R.id.left_yewuyuan_img);
        settingTv = (TextView) view.findViewById(R.id.left_setting_tv);
        settingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentDispose.startActivity(getActivity(), Activity_Setting.class);
            }
        });
        initUser();
        return view;
    }

    /**
     * Shows the signed-in user from ApplicationApp; after a logout the fields are empty.
     */
    public void initUser() {
        if (faceImg == null) {
            return;
        }
        GlideUtil.loadRoundImg(getActivity(), ApplicationApp.userFace, faceImg, R.mipmap.default_contacts);
        nameTv.setText(ApplicationApp.realname.isEmpty() ? ApplicationApp.nickName : ApplicationApp.realname);
        telTv.setText(ApplicationApp.tel);
        roleTv.setText(getRoleText());
        yewuyuanImg.setVisibility(DataDisposeLayer.isYeWuYuan() ? View.VISIBLE : View.GONE);
    }

    /**
     * The user has just become a salesman (broadcast .becomeyewuyuan): show the mark.
     */
    public void setYeWuYuan() {
        if (yewuyuanImg != null) {
            yewuyuanImg.setVisibility(View.VISIBLE);
        }
    }

    // Role ids as the clerk grids name them.
    private String getRoleText() {
        StringBuilder sb = new StringBuilder();
        if (ApplicationApp.roles == null) {
            return "";
        }
        for (int i = 0; i < ApplicationApp.roles.length(); i++) {
            JSONObject role = ApplicationApp.roles.optJSONObject(i);
            if (role == null) {
                continue;
            }
            String name = "";
            switch (role.optString("id")) {
                case "1":
                    name = "业务员";
                    break;
                case "2":
                    name = "厂家管理员";
                    break;
                case "3":
                    name = "店长";
                    break;
                case "4":
                    name = "店员";
                    break;
                case "5":
                    name = "业务经理";
                    break;
                case "6":
                    name = "送货员";
                    break;
            }
            if (!name.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }
}
