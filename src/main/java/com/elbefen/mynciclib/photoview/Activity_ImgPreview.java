/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive as a JSON array string in the
 * "imgurl" extra. startPreview writes the save folder, placeholder id and title text into static
 * fields before launching, so the activity reads whatever the latest call left there. Init parses
 * the extras, attaches the pager adapter and keeps the "n/total" title in step with the selected
 * page. Each page fetches its bitmap through the activity's one Volley queue, and a long press
 * offers to save the current page's picture as a JPEG. The queue is stopped in onDestroy.
 */
package com.elbefen.mynciclib.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.elbefen.mynciclib.R;
import com.elbefen.mynciclib.helper.BitmapDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.mynciclib.lib.SystemBarTintManager;

import org.json.JSONArray;
import org.json.JSONException;

public class Activity_ImgPreview extends Activity {
	private Context context = null;
	private View leftView;
	private TextView title_tv;
	private View rightView;
	/**
	 * Parsed once in Init; the adapter holds the same array instance.
	 */
	private JSONArray imgurlArray = null;
	BaseDialog dialog;
	RequestQueue mQueue;
	String imgurl = "";
	Bitmap share_bitmap = null;
	int position = 0;
	/**
	 * These statics are written by startPreview and outlive the activity instance.
	 */
	private static int drawableId;
	private ViewPager mViewPager;
	private static String save_path = "";
	static String sharetext = "查看图片";
	static String titletextStr = "";
	
	/**
	 * imgurl must be JSON array text of URLs; a position of 1 with three URLs starts on the second
	 * image and titles it "2/3".
	 */
	public static void startPreview(Activity act, int position, String imgurl,int drawableId) {
		Intent intent = new Intent(act, Activity_ImgPreview.class);
		intent.putExtra("position", position);
		intent.putExtra("imgurl", imgurl);
		ImageDialogShow.createFileDir(act); 
		// Saved files are appended directly, giving "<dir>/Img/<millis>.jpg".
		save_path = ImageDialogShow.createFileDir(act)+"/Img/";
		Activity_ImgPreview.drawableId = drawableId;
		try {
			// On lookup failure titletextStr keeps its previous value.
			titletextStr = act.getPackageManager().getPackageInfo(act.getApplication().getPackageName(), 0).applicationInfo.loadLabel(act.getPackageManager()).toString() + "图片分享";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		act.startActivity(intent);
	}

	SamplePagerAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_activity_imgpreview);
		SystemBarTintManager.setSystemTitleColor(this,Color.parseColor("#000000"), false);
		Init();
	}

	public void Init() {
		leftView = findViewById(R.id.leftView);
		rightView = findViewById(R.id.rightView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		context = this;
		// Every page request is queued here, and the queue is stopped in onDestroy.
		mQueue = Volley.newRequestQueue(context);
		
		// The layout view must be a HackyViewPager, or this cast throws.
		mViewPager = (HackyViewPager) findViewById(R.id.previewviewpager);

		try {
			// Null extras or text that is not a JSON array lands in the catch; the return stops
			// Init before any code uses a null array.
			imgurlArray = new JSONArray(getIntent().getExtras().getString("imgurl"));
		} catch (Exception e) {
			Toast.makeText(context, "未获取到图片", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		
		try {
			position = getIntent().getExtras().getInt("position");
		} catch (Exception e) {
			position = 0;
		}
		adapter = new SamplePagerAdapter(imgurlArray);
		mViewPager.setAdapter(adapter);
		
		try {
			// The counter is 1-based: index 4 of 5 shows "5/5".
			title_tv.setText((position+1) + "/" + imgurlArray.length());
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				try {
					imgurl = imgurlArray.getString(position);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				title_tv.setText((position + 1) + "/" + imgurlArray.length());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Clears share_bitmap and builds a request for the URL at the field position; a success
		// callback would store the decoded bitmap in share_bitmap.
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					share_bitmap = null;
					// Volley treats 0 max width and height as no size limit, and RGB_565 uses two
					// bytes per pixel.
					new ImageRequest(imgurlArray.getString(position),
							new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap response) {
									try {
										share_bitmap = response;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
								}
							});
					
					// An index outside the array throws JSONException, which is logged along with
					// drawableId.
					imgurlArray.getString(mViewPager.getCurrentItem());
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("Text", "抛出了异常：" + ex.getMessage());
					Log.e("Text", "图片ID：" + drawableId);
				}
			}
		});

		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Called after setAdapter so the pages exist; the title was already set for this index
		// above.
		mViewPager.setCurrentItem(position);
	}

	private void showtoast(String stastr) {
		Toast.makeText(context, stastr, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Null only if onCreate stopped before Init built the queue; stopping halts the
		// dispatchers so queued requests are not run after the activity is gone.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}


	/**
	 * One page per array entry; each page's root view also serves as the key object the pager
	 * tracks.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		private JSONArray imgurlArray = null;

		public SamplePagerAdapter(JSONArray imgurlArray) {
			this.imgurlArray = imgurlArray;
		}

		/**
		 * The page the pager last marked primary; the save dialog reads its PhotoView.
		 */
		private View mCurrentView;
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			mCurrentView = (View)object;
		}
		
		public View getPrimaryItem(){
			return mCurrentView;
		}
		
		@Override
		public int getCount() {
			if (imgurlArray == null) {
				return 0;
			} else {
				return imgurlArray.length();
			}
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View layout = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
			final PhotoView photoView = (PhotoView) layout.findViewById(R.id.iv_photo);
			try {
				//Set Image
				ImageRequest imageRequest = new ImageRequest(imgurlArray.getString(position),
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								try {
									photoView.setImageBitmap(response);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								try {
									photoView.setImageResource(R.drawable.loading);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				// Each call to instantiateItem issues a new request, so a page recreated after
				// being destroyed fetches again.
				mQueue.add(imageRequest);
			} catch (Exception e) {
				// If the URL lookup throws, no request is queued and the loading drawable shows
				// instead.
				photoView.setImageResource(R.drawable.loading);
			}
			container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					BaseDialog dialog = new BaseDialog(context,"base",1, new BaseDialogListener() {
						@Override
						public void OnClick(Dialog dialog, View v, String dialog_data) {
							dialog.cancel();
							if (v.getId() == R.id.dialogsure) {
								try {
									// Reads the drawable from the primary page, not from the view
									// that was long-pressed.
									Bitmap bitmap = BitmapDispose.drawableToBitmap((((PhotoView)adapter.getPrimaryItem().findViewById(R.id.iv_photo)).getDrawable()));
									if(bitmap != null){
										// The current millisecond time keeps file names distinct
										// within the folder; JPEG quality is 90.
										String save_path2 = save_path + System.currentTimeMillis() + ".jpg";
										BitmapDispose.saveBitmap_JPEG(save_path2,bitmap,90);
										Toast.makeText(context,"图片已保存至"+save_path2,Toast.LENGTH_LONG).show();
										bitmap.recycle();
									}else{
										Toast.makeText(context,"图片获取失败!",Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(context,"图片获取失败!",Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
						}
					});
					dialog.setTitleText("提示");
					dialog.setContentText("确定要保存图片吗？");
					dialog.setButtonText("确定","取消");
					dialog.show();
					// Returning false tells Android the long click was not consumed.
					return false;
				}
			});
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
