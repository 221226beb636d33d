/*
 * Renders a grid of shop staff from a JSONArray, one cell per element, each showing a name, a role
 * label and an avatar chosen from the element's role_id, sex and type fields. getView inflates
 * item_shop_info only when no recycled view is supplied. It caches the child views in a ViewHolder
 * together with the image, role text, visibility and colours they had when inflated. disposeData
 * then resets every cell to those captured defaults before applying the row's own data, so
 * recycled cells never carry over a previous row's look.
 */
package com.elbefen.qdd.module.dianpuxingxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.qdd.R;
import com.elbefen.qdd.helper.AppHelper;
import com.elbefen.qdd.view.QDDProgressDialog;

import org.json.JSONArray;

public class ShopInfoGridViewAdapter extends BaseAdapter {
	private QDDProgressDialog loadingDialog;
	private final int HANDLER_SAVE_SUCCESS = 1;
	private final int HANDLER_DISMISS_DIALOG = 2;
	private final int HANDLER_SHOW_TOAST = 3;
	private Context context;
	private JSONArray listData = null;

	String toastStr = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {// 处理线程发过来的信息
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLER_SAVE_SUCCESS:
					handler.sendEmptyMessage(HANDLER_DISMISS_DIALOG);
					break;
				case HANDLER_DISMISS_DIALOG:
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case HANDLER_SHOW_TOAST:
					AppHelper.showToast(context, toastStr);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	public ShopInfoGridViewAdapter(Context context, JSONArray listData) {
		this.context = context;
		this.listData = listData;
	}

	/**
	 * Returns the same array instance the adapter renders from, not a copy.
	 */
	public JSONArray getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		// A null array yields zero cells, so the grid simply stays empty.
		if (listData != null) {
			return listData.length();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here, so row data has to be read from the array itself, for
		// example through getListData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		try {
			// A recycled view is expected to carry the ViewHolder that was set as its tag when it
			// was inflated below.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} else {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_shop_info, null);
				holder.item_shop_info_del = (ImageView) view.findViewById(R.id.item_shop_info_del);
				holder.item_shop_info_img = (ImageView) view.findViewById(R.id.item_shop_info_img);
				holder.item_shop_info_name = (TextView) view.findViewById(R.id.item_shop_info_name);
				holder.item_shop_info_role = (TextView) view.findViewById(R.id.item_shop_info_role);
				// Captures the as-inflated state once per view. Without it, a cell first used for
				// role 3 would keep the manager avatar and orange label when it is reused for a
				// role 1 row.
				holder.defaultImg = holder.item_shop_info_img.getDrawable();
				holder.defaultRoleText = holder.item_shop_info_role.getText();
				holder.defaultRoleVisibility = holder.item_shop_info_role.getVisibility();
				holder.defaultRoleColors = holder.item_shop_info_role.getTextColors();
				view.setTag(holder);
			}
			// Any exception is only logged, and whatever view exists is still returned to the
			// grid.
			disposeData(holder, position, view, parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 对 Item 里的数据进行设置
	 * 
	 * @param holder
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	private View disposeData(ViewHolder holder, int position, View convertView, ViewGroup parent) {
		// A missing role_id reads as 0, which matches no branch and leaves the role label as
		// freshly inflated.
		int role_id = listData.optJSONObject(position).optInt("role_id");
		// optString gives "" for a missing key, so the sex.equals checks below never see null; a
		// missing or unrecognised sex selects the female avatar.
		String realname = listData.optJSONObject(position).optString("realname");
		String sex = listData.optJSONObject(position).optString("sex");
		// 姓名
		try {
			holder.item_shop_info_img.setImageDrawable(holder.defaultImg);
			holder.item_shop_info_role.setText(holder.defaultRoleText);
			holder.item_shop_info_role.setVisibility(holder.defaultRoleVisibility);
			holder.item_shop_info_role.setTextColor(holder.defaultRoleColors);
			holder.item_shop_info_name.setText(realname);
			// Roles 1, 2 and 5 change only the label. Roles 3 and 4 also swap the avatar by sex.
			// Example: role_id 4 with sex "男" hides the label and shows dianyuan_male.
			if (role_id == 1) {
				holder.item_shop_info_role.setText("业务员");
				holder.item_shop_info_role.setVisibility(View.VISIBLE);
				holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
			} else if (role_id == 2) {
				holder.item_shop_info_role.setText("厂家管理员");
				holder.item_shop_info_role.setVisibility(View.VISIBLE);
				holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
			}else if (role_id == 3) {
				// 职务
				holder.item_shop_info_role.setVisibility(View.VISIBLE);
				holder.item_shop_info_role.setText("(店长)");
				holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
				// 头像
				if (sex.equals("男")) {
					holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.clerk_manage_normal));
				} else {
					holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.clerk_female_nomal));
				}
			} else if (role_id == 4) {
				// role
				holder.item_shop_info_role.setVisibility(View.GONE);
				holder.item_shop_info_role.setText("店员");
				holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
				// 头像
				if (sex.equals("男")) {
					holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianyuan_male));
				} else {
					holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.dianyuan_female));
				}
			}else if (role_id == 5) {
				holder.item_shop_info_role.setText("业务经理");
				holder.item_shop_info_role.setVisibility(View.VISIBLE);
				holder.item_shop_info_role.setTextColor(Color.parseColor("#f39800"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 新增店员
		if (listData.optJSONObject(position).optString("type").equals("add_btn")) {
			holder.item_shop_info_role.setVisibility(View.VISIBLE);
			holder.item_shop_info_role.setText("新增店员");
			holder.item_shop_info_role.setTextColor(Color.parseColor("#22ac38"));
			// 人物头像
			holder.item_shop_info_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_employeer_normal));
		}
		return convertView;
	}

	/**
	 * Holds one cell's child views plus the default state captured at inflation, which disposeData
	 * restores on every bind.
	 */
	class ViewHolder {
		ImageView item_shop_info_img, item_shop_info_del;
		TextView item_shop_info_name, item_shop_info_role;
		Drawable defaultImg;
		CharSequence defaultRoleText;
		int defaultRoleVisibility;
		ColorStateList defaultRoleColors;
	}
}
