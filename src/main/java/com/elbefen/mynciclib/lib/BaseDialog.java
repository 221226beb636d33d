package com.elbefen.mynciclib.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbefen.mynciclib.R;

import java.util.ArrayList;

/**
 * The shared dialog. type picks the body under the title:
 * "base" a message, "progressbar" a progress bar, "input" a text field (intput_et),
 * "self_define" a view of the caller's (setSelfDefineView), "list_choose" a list of choices
 * (setChooseItem, no buttons), "choice_menut" a grid of icons (setgridviewadapter).
 * The buttons dialogsure / dialogcancel (确定 / 取消 until setButtonText) report to the listener;
 * without a listener they just close the dialog, and a "self_define" dialog shows none.
 * style 4 gives a green accent, other styles a blue one.
 */
public class BaseDialog extends Dialog {

    public TextView dialogtitle;
    public View titleline;
    public TextView content;
    public EditText intput_et;
    public TextView dialogsure;
    public TextView dialogcancel;
    public LinearLayout dialog_mainview;
    public View mDialogView;

    private String type;
    private BaseDialogListener listener;
    private ProgressBar progressBar;
    private TextView progressText;
    private FrameLayout selfView;
    private LinearLayout listView;
    private FrameLayout gridBox;
    private View buttonLine;
    private View buttons;
    private View buttonDivider;

    public BaseDialog(Context context, String type, int style, BaseDialogListener listener) {
        super(context, R.style.mynciclib_basedialog);
        this.type = type == null ? "base" : type;
        this.listener = listener;

        mDialogView = LayoutInflater.from(context).inflate(R.layout.basedialog_main, null);
        setContentView(mDialogView);
        dialog_mainview = (LinearLayout) mDialogView.findViewById(R.id.dialog_mainview);
        dialogtitle = (TextView) mDialogView.findViewById(R.id.basedialog_title);
        titleline = mDialogView.findViewById(R.id.basedialog_titleline);
        content = (TextView) mDialogView.findViewById(R.id.basedialog_content);
        intput_et = (EditText) mDialogView.findViewById(R.id.intput_et);
        progressBar = (ProgressBar) mDialogView.findViewById(R.id.basedialog_progress);
        progressText = (TextView) mDialogView.findViewById(R.id.basedialog_progress_tv);
        selfView = (FrameLayout) mDialogView.findViewById(R.id.basedialog_selfview);
        listView = (LinearLayout) mDialogView.findViewById(R.id.basedialog_list);
        gridBox = (FrameLayout) mDialogView.findViewById(R.id.basedialog_gridbox);
        buttonLine = mDialogView.findViewById(R.id.basedialog_buttonline);
        buttons = mDialogView.findViewById(R.id.basedialog_buttons);
        buttonDivider = mDialogView.findViewById(R.id.basedialog_buttondivider);
        dialogsure = (TextView) mDialogView.findViewById(R.id.dialogsure);
        dialogcancel = (TextView) mDialogView.findViewById(R.id.dialogcancel);

        content.setMovementMethod(new ScrollingMovementMethod());
        dialogsure.setTextColor(Color.parseColor(style == 4 ? "#22AC38" : "#097CD9"));

        // show only the body of this type
        content.setVisibility(this.type.equals("base") ? View.VISIBLE : View.GONE);
        intput_et.setVisibility(this.type.equals("input") ? View.VISIBLE : View.GONE);
        mDialogView.findViewById(R.id.basedialog_progressbox)
                .setVisibility(this.type.equals("progressbar") ? View.VISIBLE : View.GONE);
        selfView.setVisibility(this.type.equals("self_define") ? View.VISIBLE : View.GONE);
        mDialogView.findViewById(R.id.basedialog_listbox)
                .setVisibility(this.type.equals("list_choose") ? View.VISIBLE : View.GONE);
        gridBox.setVisibility(this.type.equals("choice_menut") ? View.VISIBLE : View.GONE);
        if (this.type.equals("list_choose") || (this.type.equals("self_define") && listener == null)) {
            buttonLine.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
        }

        View.OnClickListener buttonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = BaseDialog.this.type.equals("input") ? intput_et.getText().toString() : "";
                if (BaseDialog.this.listener != null) {
                    BaseDialog.this.listener.OnClick(BaseDialog.this, v, data);
                } else {
                    dismiss();
                }
            }
        };
        dialogsure.setOnClickListener(buttonClick);
        dialogcancel.setOnClickListener(buttonClick);

        Window window = getWindow();
        if (window != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (this.type.equals("choice_menut")) {
                // the share menu sits full width at the bottom
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(screenWidth * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setTitleText(String title) {
        dialogtitle.setText(title);
    }

    public void setContentText(String text) {
        content.setText(text);
    }

    /** Labels of dialogsure and dialogcancel; an empty label hides that button. */
    public void setButtonText(String sure, String cancel) {
        dialogsure.setText(sure);
        dialogcancel.setText(cancel);
        boolean showSure = sure != null && sure.length() > 0;
        boolean showCancel = cancel != null && cancel.length() > 0;
        dialogsure.setVisibility(showSure ? View.VISIBLE : View.GONE);
        dialogcancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(showSure && showCancel ? View.VISIBLE : View.GONE);
        boolean any = showSure || showCancel;
        buttons.setVisibility(any ? View.VISIBLE : View.GONE);
        buttonLine.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /** Progress in percent (0-100). */
    public void setProgressValue(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public void setSelfDefineView(View view) {
        selfView.removeAllViews();
        selfView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setNoTitle() {
        dialogtitle.setVisibility(View.GONE);
        titleline.setVisibility(View.GONE);
    }

    /** Takes away the white card, leaving only the body on the dimmed screen. */
    public void setNoBackground() {
        dialog_mainview.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTitleLeft() {
        dialogtitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /** One row per item, text placed by gravity; a tap reports the item's index. */
    public void setChooseItem(String[] items, int gravity, final BaseDialogChooseListener chooseListener) {
        listView.removeAllViews();
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                listView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextSize(16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(gravity);
            int pad = (int) (16 * density);
            item.setPadding(pad, 0, pad, 0);
            item.setClickable(true);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseListener != null) {
                        chooseListener.OnItemClick(BaseDialog.this, v, position);
                    }
                }
            });
            listView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * density)));
        }
    }

    /**
     * A four-column grid: each cell is itemLayout with icons[i] in its ImageView imgId and
     * names[i] in its TextView textId; a tap reports the cell's index.
     */
    public void setgridviewadapter(final ArrayList<String> names, final ArrayList<Integer> icons,
                                   final int itemLayout, final int imgId, final int textId,
                                   final BaseDialogChooseListener chooseListener) {
        // measured at full height so every row shows inside the dialog
        GridView grid = new GridView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
                }
                ImageView img = (ImageView) convertView.findViewById(imgId);
                TextView text = (TextView) convertView.findViewById(textId);
                if (img != null && position < icons.size()) {
                    img.setImageResource(icons.get(position));
                }
                if (text != null) {
                    text.setText(names.get(position));
                }
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chooseListener != null) {
                    chooseListener.OnItemClick(BaseDialog.this, view, position);
                }
            }
        });
        gridBox.removeAllViews();
        gridBox.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Closes the dialog. */
    public void finish() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
