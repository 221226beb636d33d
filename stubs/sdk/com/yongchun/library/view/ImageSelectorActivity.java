/* Replacement for the image selector library's ImageSelectorActivity: lists the picture files
 * (jpg/jpeg/png) found in the device's Pictures and DCIM folders and the app's external files
 * folder; a tap returns RESULT_OK with extra "outputList" (ArrayList<String> holding that path)
 * to the request code REQUEST_IMAGE (66) and finishes. */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";

    private final ArrayList<String> pictures = new ArrayList<String>();

    public static void start(Activity activity, int maxSelectNum) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        findPictures(getExternalFilesDir(null), 0);
        Collections.sort(pictures);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pictures));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> chosen = new ArrayList<String>();
                chosen.add(pictures.get(position));
                setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, chosen));
                finish();
            }
        });
        if (pictures.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            empty.setPadding(40, 40, 40, 40);
            setContentView(empty);
        } else {
            setContentView(listView);
        }
    }

    private void findPictures(File dir, int depth) {
        File[] files = dir == null || depth > 4 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findPictures(f, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                if (!pictures.contains(f.getAbsolutePath())) {
                    pictures.add(f.getAbsolutePath());
                }
            }
        }
    }
}
