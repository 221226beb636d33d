package com.elbefen.qdd.activity;

/**
 * The app's screens share Activity_LibBase's title and search bar; a screen without a search
 * keeps this empty searchCancel.
 */
public abstract class Activity_Base extends Activity_LibBase {

    @Override
    public void searchCancel() {
    }
}
