/*
 * Shows a scrolling wheel of choices inside a BaseDialog and reports the pick to a
 * WheelDialogListener. The items come from a JSONArray of objects, and AddressTextAdapter supplies
 * their "showtext" strings as row text. showChoosePriceDialog builds the wheel and starts it at
 * the given index. While the wheel moves, setTextviewSize keeps the selected row's text enlarged.
 * On either button it closes the dialog and passes the button choice, the current text and the
 * index to choose.
 */
package com.elbefen.qdd.view.wheel.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.R;
import com.elbefen.qdd.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/***********************************************************************************************
 * @文件描述：滚轮选择对话框的类
 **********************************************************************************************/
public class WheelViewDialog {
	/**
	 * Stays null until showChoosePriceDialog runs.
	 */
	public BaseDialog basedialog = null;
	Context context;
	/**
	 * Elements are expected to be JSON objects; a missing "showtext" key yields an empty row text.
	 */
	JSONArray listdata;
	WheelDialogListener wheellistener;
	/**
	 * Kept as a field so the button callback can read the current item after showChoosePriceDialog
	 * has returned.
	 */
	WheelView wheel_price_scroll;

	public WheelViewDialog(Context mcontext, JSONArray listdata, WheelDialogListener mwheellistener) {
		this.context = mcontext;
		this.listdata = listdata;
		this.wheellistener = mwheellistener;
	}

	/***************************************************************
	 * @Title：showChoosePriceDialog
	 * @Description ：显示滚轮选项对话框
	 * @param curpostion : 当前选中的条目的位置
	 * @return void(返回类型)
	 ***************************************************************/
	@SuppressWarnings("deprecation")
	public void showChoosePriceDialog(int curpostion) {
		View wheelview = LayoutInflater.from(this.context).inflate(R.layout.wheel_choose_layout, null);
		wheel_price_scroll = (WheelView) wheelview
				.findViewById(R.id.wheel_price_scroll);

		// curpostion is passed on as the adapter's starting index, and 26 and 10 as its maxsize
		// and minsize.
		final AddressTextAdapter adapter = new AddressTextAdapter(context,
				this.listdata, curpostion, 26, 10, wheel_price_scroll);
		wheel_price_scroll.setVisibleItems(5);
		wheel_price_scroll.setViewAdapter(adapter);
		wheel_price_scroll.setCurrentItem(curpostion);// 设置默认从几开始

		// Both this listener and the scroll-finished one recompute text sizes, so the enlargement
		// follows each change and settles on the final row.
		wheel_price_scroll.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, adapter);
			}
		});
		wheel_price_scroll.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, adapter);
			}
		});
		
		// The dialog is closed first; any button other than dialogsure counts as cancel, and the
		// listener still gets the current text and index.
		basedialog = new BaseDialog(context,"self_define",4,new BaseDialogListener() {
			@Override
			public void OnClick(Dialog dialog, View view, String callData) {
				basedialog.finish();
				if (view.getId() == R.id.dialogsure) {//确定按钮被选中
					if (wheellistener != null) {
						int currentItem = wheel_price_scroll.getCurrentItem();
						wheellistener.choose(true, (String) adapter.getItemText(currentItem), currentItem);
					}
				} else {//取消按钮被选中
					if (wheellistener != null) {
						int currentItem = wheel_price_scroll.getCurrentItem();
						wheellistener.choose(false, (String) adapter.getItemText(currentItem), currentItem);
					}
				}
			}
		});
		basedialog.setCancelable(true);
		// INVISIBLE hides the title but keeps its space in the layout.
		basedialog.dialogtitle.setVisibility(View.INVISIBLE);
		basedialog.setButtonText("确定", "取消");
		basedialog.setSelfDefineView(wheelview);
		basedialog.show();
	}

	/***************************************************************
	 * @Title setTextviewSize
	 * @Description : 将当前选中的textview控件的文字大小放大，其余恢复为未选中状态。
	 * @param currentText : 当前选中的文字
	 * @param adapter
	 * 
	 * @return void(返回类型)
	 ***************************************************************/
	public static void setTextviewSize(String currentText, AddressTextAdapter adapter) {
		// Matches by text rather than by position: each view in the adapter's list whose text
		// equals currentText gets size 24 and every other gets 14, so duplicate labels are all
		// enlarged.
		ArrayList<View> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText2 = textvew.getText().toString();
			if (currentText.equals(currentText2)) {
				textvew.setTextSize(24);
			} else {
				textvew.setTextSize(14);
			}
		}
	}

	/*********************************************************************************************
	 * @文件描述：滚轮适配器
	 ********************************************************************************************/
	public static class AddressTextAdapter extends AbstractWheelTextAdapter {
		JSONArray list;
		WheelView wheelview;

		public AddressTextAdapter(Context context, JSONArray list,
									 final int currentIndex, final int maxsize, final int minsize,
									 WheelView wheelview) {
			super(context, R.layout.wheel_item, 0, currentIndex,
					maxsize, minsize);
			this.list = list;
			this.wheelview = wheelview;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public CharSequence getItemText(int index) {
			try {
				// An out-of-range index or a null list throws inside the try and comes back as an
				// empty string.
				return this.list.getJSONObject(index).optString("showtext");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		public int getItemsCount() {
			// A null list reports no items rather than failing.
			if (list == null) {
				return 0;
			} else {
				return list.length();
			}
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Refreshes the inherited currentIndex from the wheel each time a row is built, so the
			// base class sees the live selection.
			currentIndex = wheelview.getCurrentItem();
			return super.getItem(index, convertView, parent);
		}
	}

	/**
	 * issure is true only for the dialogsure button.
	 */
	public interface WheelDialogListener {
		public void choose(boolean issure, String value, int index);
	}
}
