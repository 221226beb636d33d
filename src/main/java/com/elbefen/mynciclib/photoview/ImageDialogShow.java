/*
 * Builds the app's storage folder path from its package name and shows a round avatar in a
 * borderless pop-up dialog. startShow passes that same path to ImageLoader when it loads a remote
 * image.
 */
package com.elbefen.mynciclib.photoview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.helper.ImageLoader;
import com.elbefen.mynciclib.lib.BaseDialog;

public class ImageDialogShow {
	/**
	 * Only builds a path; no directory is created here. For package "com.a.b" the substring keeps
	 * the dot, giving "<storage>/Elbefen/.b".
	 */
	public static String createFileDir(Activity act){
		Context context = act;
		// On API 24+ this installs a VM policy built from an empty builder, replacing any VM
		// policy already set.
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		String strCopy = context.getPackageName();
		int lastIndex = strCopy.lastIndexOf(".");
		String name2 = strCopy.substring(lastIndex);
		String mnyjzq = "/"+"Elbefen"+"/"+name2;
		String rootpath = "";
		String diskCachePath = "";
		String dif = Environment.MEDIA_MOUNTED;
		String free = Environment.getExternalStorageState();
		// Uses external storage when it is mounted, otherwise the app's internal files directory.
		if(free.equals(dif)){
			String sdpath = "";
			sdpath = Environment.getExternalStorageDirectory().getPath();
			diskCachePath = sdpath  + mnyjzq;
		}else{
			rootpath = context.getFilesDir().getPath();
			diskCachePath = rootpath  + mnyjzq;
		}
		return  diskCachePath;
	}
	/**
	 * drawableId is shown first as a placeholder; a non-empty user_img is then loaded by
	 * ImageLoader. A null user_img throws at length().
	 */
	public static void startShow(final Activity act,String user_img,int drawableId) {
		final Context context = act;
		View contentView = LayoutInflater.from(context).inflate(R.layout.show_user_face,null);
		ImageView show_user_face_img = (ImageView)contentView.findViewById(R.id.show_user_face_img);
		show_user_face_img.setImageResource(drawableId);
		if(user_img.length()>0){
			ImageLoader.setRoundImageView(user_img, show_user_face_img, ImageDialogShow.createFileDir(act),null);
		}else{
			show_user_face_img.setImageResource(drawableId);
		}

		// A cancelable custom-view dialog with no title or background; tapping its root view
		// dismisses it.
		final BaseDialog ask=new BaseDialog(context, "self_define",100,null);
		ask.setNoTitle();
		ask.setNoBackground();
		ask.setSelfDefineView(contentView);
		ask.setCancelable(true);

		ask.mDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ask.dismiss();
			}
		});

		contentView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touches on the content view unconsumed.
				return false;
			}
		});
		ask.show();
	}
}
