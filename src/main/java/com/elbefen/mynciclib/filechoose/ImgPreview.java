package com.elbefen.mynciclib.filechoose;

import android.app.Activity;
import android.os.Bundle;

import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.photoview.Activity_ImgPreview;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Entry for previewing pictures with the extras `pos` (int) and `imgPath` (ArrayList<String>);
 * hands over to Activity_ImgPreview, which shows and saves them (into its own
 * <storage>/Elbefen/.<pkg>/Img/, the same folder as the `savePath` extra + "/Img/").
 * `dialogStyle` is not needed there.
 */
public class ImgPreview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ArrayList<String> paths = extras == null ? null : extras.getStringArrayList("imgPath");
        int pos = extras == null ? 0 : extras.getInt("pos", 0);
        JSONArray array = new JSONArray();
        if (paths != null) {
            for (String path : paths) {
                array.put(path);
            }
        }
        Activity_ImgPreview.startPreview(this, pos, array.toString(), R.drawable.loading);
        finish();
    }
}
