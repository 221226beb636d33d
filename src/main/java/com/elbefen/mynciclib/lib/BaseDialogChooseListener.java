package com.elbefen.mynciclib.lib;

import android.app.Dialog;
import android.view.View;

/**
 * Item clicks of a BaseDialog list or grid; position counts from 0.
 */
public interface BaseDialogChooseListener {
    void OnItemClick(Dialog dialog, View view, int position);
}
