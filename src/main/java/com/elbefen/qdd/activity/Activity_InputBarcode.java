package com.elbefen.qdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbefen.qdd.R;

/**
 * 手动输入条码：确定后以 RESULT_OK 和 extra "data" 返回给扫码页（请求 789）。
 */
public class Activity_InputBarcode extends Activity_Base {
    EditText inputEt;
    ImageView deleteImg;
    TextView getscanTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputbarcode);
        ButterKnife.bind(this);
        init();
        addListener();
    }

    public void init() {
        setTitleText("输入条码");
        deleteImg.setVisibility(View.GONE);
    }

    public void addListener() {
        // The clear button shows only while there is text.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
        getscanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = inputEt.getText().toString().trim();
                if (code.isEmpty()) {
                    showToast("请输入条码");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", code);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
