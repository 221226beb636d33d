package com.elbefen.mynciclib.lib;

import android.app.Dialog;
import android.view.View;

/**
 * Button clicks of a BaseDialog: view is the button (R.id.dialogsure or R.id.dialogcancel);
 * data is the typed text for an "input" dialog, else "".
 */
public interface BaseDialogListener {
    void OnClick(Dialog dialog, View view, String data);
}
