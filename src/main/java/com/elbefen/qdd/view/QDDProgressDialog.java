package com.elbefen.qdd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elbefen.qdd.R;

/**
 * Loading dialog: a spinner over a line of text. Callers show it around a network call and
 * dismiss it from their handler.
 */
public class QDDProgressDialog extends Dialog {

    private TextView progressText;

    public QDDProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_qdd_progress_dialog, null);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        setContentView(view);
        // The rounded dark box of the layout shows; the window itself stays transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    // 设置提示文字; without a call the layout's "加载中..." stays
    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
