/*
 * Runs two runtime checks, both only after setDebuger(false). checkKill exits the process when a
 * debugger is attached. Otherwise it compares the hashCode of the package's first signature with a
 * fixed value and, on a mismatch, shows a non-cancelable BaseDialog. Every button closes the app,
 * and the confirm button first opens downurl. getSignature uses the constructor's Context, while
 * checkKill uses its ctx argument for the package name and the dialog.
 */
package com.elbefen.mynciclib.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Debug;
import android.view.View;

import com.elbefen.mynciclib.R;

public class ElbefenDebuger {
	/**
	 * True by default, which disables both checks in checkKill.
	 */
	public boolean isDebuger = true;
	Context context
	 ;
	String downurl;
	/**
	 * Style value handed to the BaseDialog constructor.
	 */
	int DialogStyle=100;
	public ElbefenDebuger(Context context
			, String downurl,int Dialogstyle) {
		this.context = context
				;
		this.downurl = downurl;
		this.DialogStyle=Dialogstyle;
	}

	public boolean getDebuger() {
		return Debug.isDebuggerConnected();
	}

	/**
	 * When the debugger check calls System.exit, the signature check is never reached.
	 */
	public void checkKill(final Context ctx) {
		if (!isDebuger && getDebuger()) {
			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!isDebuger) {
			try {
				// getSignature returns 0 on any failure, which differs from the constant, so a
				// failed lookup also shows the dialog.
				int sign = getSignature(ctx.getPackageName());
				// signature hash of the genuine build
				if (sign != -778076898) {
					BaseDialog dialog = new BaseDialog(ctx, "base",this.DialogStyle,
							new BaseDialogListener() {
								@Override
								public void OnClick(Dialog dialog, View v,
										String str) {
									// Only the confirm button opens the URL; a parse or launch
									// failure is ignored so the exit below still happens for every
									// click.
									if (v.getId() == R.id.dialogsure) {
										try {
											Uri uri = Uri.parse(downurl);
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											ctx.startActivity(it);
										} catch (Exception e) {
										}
									}
									try {
										System.exit(0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					dialog.setCancelable(false);
					dialog.setTitleText("警告");
					dialog.dialogtitle.setTextColor(Color.parseColor("#ff0000"));
					dialog.setContentText("检测到此版本被恶意篡改,请去官方下载正版使用,安装前请先卸载此版本!");
					dialog.setButtonText("去下载", "取消");
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setDebuger(boolean isDebuger) {
		this.isDebuger = isDebuger;
	}

	/**
	 * 获取签名
	 * 
	 * @param pkgname
	 *            包名
	 * @return 第一个签名的 hashCode，失败时为 0
	 */
	public int getSignature(String pkgname) {
		// Any exception, such as an unknown package or an empty signatures array, makes the method
		// return 0 rather than throw.
		PackageManager pManager = context
				.getPackageManager();
		PackageInfo packageInfo = null;
		
		int ret = 0;
		try {
			packageInfo = pManager.getPackageInfo(pkgname,
					PackageManager.GET_SIGNATURES);
			Signature s = packageInfo.signatures[0];
			ret = s.hashCode();
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
}
