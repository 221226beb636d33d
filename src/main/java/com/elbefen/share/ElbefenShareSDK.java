/*
 * Holds one share payload (title, text, timeline title, link, remote image path, bitmap and a
 * fallback drawable id) and shows bottom dialogs whose grid items send it to WeChat chat or
 * timeline, QQ, Weibo, SMS, a QR-code popup or the clipboard. The constructor lazily builds the
 * static WeChat and Tencent handles that all instances share. Call setShareContent before opening
 * a dialog, because item handlers read the fields at tap time. Each dialog builds parallel label
 * and icon lists, picks the target by comparing the tapped label, uses the drawable resource when
 * no bitmap was set, then closes the menu.
 */
package com.elbefen.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.lib.BaseDialog;
import com.elbefen.mynciclib.lib.BaseDialogChooseListener;
import com.elbefen.mynciclib.lib.BaseDialogListener;
import com.elbefen.qdd.R;
import com.elbefen.share.weiboapi.WeiBoShare;
import com.elbefen.zhifu.zhifubao.ZhiFuBao;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ElbefenShareSDK {

	/**
	 * Static, so the first instance creates and registers one WeChat handle and every later
	 * instance reuses it, whatever Context it was given.
	 */
	public static IWXAPI wxapi;
	
	// 腾讯sdk
	public static Tencent mTencent;
	
	private String title;
	private String content;
	private String pengyouquanTitle;// 朋友圈分享标题
	private String url;
	private String imgurl;//服务器上的路径
	/**
	 * When this is null at tap time, a dialog decodes imgResourceId into it, so later shares from
	 * the same object reuse that decoded bitmap.
	 */
	private Bitmap bitmap;
	/**
	 * Drawable id used as the share image when no bitmap was supplied, and as the WeChat thumbnail
	 * when scaling fails.
	 */
	private int imgResourceId;
	
	/**
	 * Used only to create the SDK handles; every dialog and share method takes its own Context
	 * argument.
	 */
	private Context context_share = null;
	
	/**
	 * Public and replaced on every weiboShare call, so it holds the instance from the latest Weibo
	 * share.
	 */
	public WeiBoShare weiboShare = null;
	
	public ElbefenShareSDK(Context context)
	{
		context_share = context;
		// Only the first construction creates the handle; a later Context is not used for WeChat.
		if(wxapi == null)
		{
			wxapi = WXAPIFactory.createWXAPI((Context)context_share, ALLKEY.WX_APP_ID, false);
			wxapi.registerApp(ALLKEY.WX_APP_ID);
		}
		if(mTencent == null)
		{
			// Created once with the QQ app id and shared statically, like wxapi.
			mTencent = Tencent.createInstance(ALLKEY.QQ_APPID, (Context)context_share);
		}
	}
	
	/**
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param pengyouquanTitle
	 *            朋友圈分享标题
	 * @param url
	 *            分享链接
	 * @param imgurl
	 *            分享图片服务器上的路径
	 * @param bitmap
	 *            分享图片
	 * @param imgResourceId
	 *            分享图片(项目内部资源，没有bitmap时使用)
	 */
	public void setShareContent(String title, String content,
			String pengyouquanTitle, String url, String imgurl,
			Bitmap bitmap, int imgResourceId)
	{
		// Plain assignment with no checks; each target treats null or empty values its own way: QQ
		// omits the key, WeChat uses placeholders, SMS and Weibo concatenate them as "null".
		this.title = title;
		this.content = content;
		this.pengyouquanTitle = pengyouquanTitle;
		this.url = url;
		this.imgurl = imgurl;
		this.imgResourceId = imgResourceId;
		this.bitmap = bitmap;
	}
	/**
	 * Shared by all four dialog builders, so opening another dialog replaces it, and the inner
	 * listeners close whichever dialog was built last.
	 */
	BaseDialog sharedialog;
	/**
	 * 分享
	 * 
	 */
	public void adddialog_share(Context context,int dialog_style,String dialog_title) {
		// The labels are also the dispatch keys: OnItemClick compares the label at the tapped
		// position, so each label must stay at the same index as its icon in iconids.
		final ArrayList<String> list_item_type = new ArrayList<String>();
		list_item_type.add("微信");
		list_item_type.add("朋友圈");
		list_item_type.add("QQ");
		list_item_type.add("微博");
		list_item_type.add("短信");
		ArrayList<Integer> iconids = new ArrayList<Integer>();
		iconids.add(R.drawable.share_weixin_no_press);
		iconids.add(R.drawable.share_pengyouquan_no_press);
		iconids.add(R.drawable.share_qq_no_press);
		iconids.add(R.drawable.share_weibo_no_press);
		iconids.add(R.drawable.share_msg_no_press);
		// The QR item is added to both lists together, only when url is non-empty, which keeps
		// label and icon indexes aligned.
		if(url!=null&&url.length()>0)
		{
			list_item_type.add("二维码");
			iconids.add(R.drawable.share_qr_no_press);
		}
		// This listener handles the dialog's own button, set below to the cancel text, and only
		// closes the menu.
		sharedialog = new BaseDialog(context, "choice_menut", dialog_style,new BaseDialogListener() {
			@Override
			public void OnClick(Dialog dialog, View v, String value) {
				try {
					sharedialog.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sharedialog.setTitleText(dialog_title);
		sharedialog.setgridviewadapter(
				list_item_type,
				iconids,
				R.layout.share_dialog_item,
				R.id.share_item_img,
				R.id.share_item_text,
				new BaseDialogChooseListener() {
					@Override
					public void OnItemClick(Dialog dialog, View v,int position) {
						try {
							// The decoded fallback is written into the field, so it is decoded
							// only once per object and later used by Weibo as well.
							if(bitmap == null)
							{
								// 没有分享图片时使用项目内部的图片
								bitmap = BitmapFactory.decodeResource(context.getResources(), imgResourceId);
							}
							if (list_item_type.get(position).equals("微信")) {
								if(wxapi.isWXAppInstalled())
								{
									// Flag 0 selects the WeChat chat scene; the timeline item
									// below passes 1.
									wechatShare(0,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("朋友圈")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(1,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("QQ")) {
								// QQ is detected by its package name, while WeChat is checked
								// through the SDK handle.
								boolean isqqinstalled=DataDispose.isApplicationInstalled(context, "com.tencent.mobileqq");
								if(isqqinstalled)
								{
									try {
										// QQshare only builds the bundle here and posts the SDK
										// call, so this catch covers the bundle step, not the
										// share itself.
										QQshare(context);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了QQ！或者升级QQ版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("短信")) {
								// Example: title "A", content "B" and url "u" give the body
								// 【A:B:u】; a null field appears as the text "null".
								sendSMS("【" + title + ":" + content + ":" + url + "】",context);
							} else if (list_item_type.get(position).equals("二维码")) {
								// Opens a second, self-defined dialog; the cast below needs the
								// context to be an Activity, and a ClassCastException would be
								// caught by the outer catch.
								BaseDialog dialog1 = new BaseDialog(context, "self_define",100, null);
								View view = ((Activity) context).getLayoutInflater().inflate(R.layout.share_showqrcode,null);
								ImageView imgview = (ImageView) view.findViewById(R.id.qrimg);
								TextView textview = (TextView)view.findViewById(R.id.txt_hint);
								textview.setText(dialog_title);
								// Encodes the same url that decided whether this item was listed.
								imgview.setImageBitmap(QRCode.AndroidQREncode(url));
								dialog1.setSelfDefineView(view);
								// The dialog's title view is hidden because the hint text above
								// the code already shows dialog_title.
								dialog1.dialogtitle.setVisibility(View.GONE);
								dialog1.setCancelable(true);
								dialog1.setCanceledOnTouchOutside(true);// 点击外部关闭当前dialog
								dialog1.show();
							}
							else if (list_item_type.get(position).equals("微博")) {
							
								weiboShare(context);
							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the handler even if it threw, so the menu closes after any
						// tap; the QR popup is a separate dialog and stays open.
						sharedialog.finish();
					}
				});
		sharedialog.setCancelable(true);
		sharedialog.setCanceledOnTouchOutside(true);// 点其他位置取消
		sharedialog.setButtonText("", "取消");
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		sharedialog.getWindow().setDimAmount(0f);// 设置dialog的背景为透明的 有关alpha方面
		sharedialog.show();
	}
	/**
	 * 第二种自定义分享样式，带复制链接和关闭页面，底部带取消
	 */
	public void adddialog_share_copy(Context context, int dialog_style,String dialog_title,final String copyurl,String share_type)
	{
		// Uses the four-per-row item layout. share_type "other" adds follow and report items to
		// both lists at matching positions: 8 items in that case (WeChat, timeline, QQ, Weibo,
		// follow, copy, report, close), otherwise 6. share_type must not be null, because equals
		// is called on it.
		final ArrayList<String> list_item_type = new ArrayList<String>();
		list_item_type.add("微信");
		list_item_type.add("朋友圈");
		list_item_type.add("QQ");
		list_item_type.add("新浪微博");
		// The same condition appears four times and must stay the same in all four, or labels and
		// icons shift out of step.
		if(share_type.equals("other"))
		{
			list_item_type.add("关注");
		}
		list_item_type.add("复制链接");
		if(share_type.equals("other"))
		{
		list_item_type.add("举报");
		}
		list_item_type.add("关闭页面");
		ArrayList<Integer> iconids = new ArrayList<Integer>();
		iconids.add(R.drawable.share_weixin_no_press);
		iconids.add(R.drawable.share_pengyouquan_no_press);
		iconids.add(R.drawable.share_qq_no_press);
		iconids.add(R.drawable.share_weibo_no_press);
		if(share_type.equals("other"))
		{
		iconids.add(R.drawable.share_attention);
		}
		iconids.add(R.drawable.share_copy);
		if(share_type.equals("other"))
		{
		iconids.add(R.drawable.share_report);
		}
		iconids.add(R.drawable.share_close);
		sharedialog = new BaseDialog(context, "choice_menut", dialog_style,new BaseDialogListener() {
			@Override
			public void OnClick(Dialog dialog, View v, String value) {
				try {
					sharedialog.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sharedialog.setNoTitle();
		sharedialog.setgridviewadapter(
				list_item_type,
				iconids,
				R.layout.share_dialog_item_four,
				R.id.share_item_img,
				R.id.share_item_text,
				new BaseDialogChooseListener() {
					@Override
					public void OnItemClick(Dialog dialog, View v,int position) {
						try {
							if(bitmap == null)
							{
								// 没有分享图片时使用项目内部的图片
								bitmap = BitmapFactory.decodeResource(context.getResources(), imgResourceId);
							}
							if (list_item_type.get(position).equals("微信")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(0,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("朋友圈")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(1,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("QQ")) {
								boolean isqqinstalled=DataDispose.isApplicationInstalled(context, "com.tencent.mobileqq");
								if(isqqinstalled)
								{
									try {
										QQshare(context);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了QQ！或者升级QQ版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("新浪微博")) {
								
								weiboShare(context);
								
							}else if (list_item_type.get(position).equals("复制链接")) {
								//得到剪贴板管理器
								ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
								// Copies the copyurl argument, not the url field; the toast is
								// shown just before the clipboard is written.
								Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
								cmb.setText(copyurl); 
							}else if (list_item_type.get(position).equals("关闭页面")) {
								((Activity)context).finish();
							}else if (list_item_type.get(position).equals("关注")) {
								//关注暂无响应
							}else if (list_item_type.get(position).equals("举报")) {
								//举报暂无响应
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Also runs after the close-page item, which has already finished the
						// hosting Activity through the cast above.
						sharedialog.finish();
					}
				});
		sharedialog.setCancelable(true);
		sharedialog.setCanceledOnTouchOutside(true);// 点其他位置取消
		sharedialog.setButtonText("", "取消");
		sharedialog.getWindow().setDimAmount(0f);// 设置dialog的背景为透明的 有关alpha方面
		sharedialog.show();
	}
	/**
	 * Four-item variant with WeChat, timeline, QQ and Weibo, with no SMS or QR; dispatch and the
	 * bitmap fallback work as in adddialog_share.
	 */
	public void adddialog_share1_NoSMS(Context context, int dialog_style,String dialog_title)
	{
		final ArrayList<String> list_item_type = new ArrayList<String>();
		list_item_type.add("微信");
		list_item_type.add("朋友圈");
		list_item_type.add("QQ");
		list_item_type.add("新浪微博");
		ArrayList<Integer> iconids = new ArrayList<Integer>();
		iconids.add(R.drawable.share_weixin_no_press);
		iconids.add(R.drawable.share_pengyouquan_no_press);
		iconids.add(R.drawable.share_qq_no_press);
		iconids.add(R.drawable.share_weibo_no_press);
		sharedialog = new BaseDialog(context, "choice_menut", dialog_style,new BaseDialogListener() {
			@Override
			public void OnClick(Dialog dialog, View v, String value) {
				try {
					sharedialog.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sharedialog.setTitleText(dialog_title);
		sharedialog.setgridviewadapter(
				list_item_type,
				iconids,
				R.layout.share_dialog_item_four,
				R.id.share_item_img,
				R.id.share_item_text,
				new BaseDialogChooseListener() {
					@Override
					public void OnItemClick(Dialog dialog, View v,int position) {
						try {
							if(bitmap == null)
							{
								// 没有分享图片时使用项目内部的图片
								bitmap = BitmapFactory.decodeResource(context.getResources(), imgResourceId);
							}
							if (list_item_type.get(position).equals("微信")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(0,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("朋友圈")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(1,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("QQ")) {
								boolean isqqinstalled=DataDispose.isApplicationInstalled(context, "com.tencent.mobileqq");
								if(isqqinstalled)
								{
									try {
										QQshare(context);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了QQ！或者升级QQ版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("新浪微博")) {
								
								weiboShare(context);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						sharedialog.finish();
					}
				});
		sharedialog.setCancelable(true);
		sharedialog.setCanceledOnTouchOutside(true);// 点其他位置取消
		sharedialog.setButtonText("", "取消");
		sharedialog.getWindow().setDimAmount(0f);// 设置dialog的背景为透明的 有关alpha方面
		sharedialog.show();
	}
	/**
	 * Variant with WeChat, timeline, QQ and SMS, plus QR when url is non-empty; there is no Weibo
	 * item.
	 */
	public void adddialog_share1(Context context, int dialog_style,String dialog_title)
	{
		final ArrayList<String> list_item_type = new ArrayList<String>();
		list_item_type.add("微信");
		list_item_type.add("朋友圈");
		list_item_type.add("QQ");
		list_item_type.add("短信");
		ArrayList<Integer> iconids = new ArrayList<Integer>();
		iconids.add(R.drawable.share_weixin_no_press);
		iconids.add(R.drawable.share_pengyouquan_no_press);
		iconids.add(R.drawable.share_qq_no_press);
		iconids.add(R.drawable.share_msg_no_press);
		if(url!=null&&url.length()>0)
		{
			list_item_type.add("二维码");
			iconids.add(R.drawable.share_qr_no_press);
		}
		sharedialog = new BaseDialog(context, "choice_menut", dialog_style,new BaseDialogListener() {
			@Override
			public void OnClick(Dialog dialog, View v, String value) {
				try {
					sharedialog.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sharedialog.setTitleText(dialog_title);
		sharedialog.setgridviewadapter(
				list_item_type,
				iconids,
				R.layout.share_dialog_item,
				R.id.share_item_img,
				R.id.share_item_text,
				new BaseDialogChooseListener() {
					@Override
					public void OnItemClick(Dialog dialog, View v,int position) {
						try {
							if(bitmap == null)
							{
								// 没有分享图片时使用项目内部的图片
								bitmap = BitmapFactory.decodeResource(context.getResources(), imgResourceId);
							}
							if (list_item_type.get(position).equals("微信")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(0,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("朋友圈")) {
								if(wxapi.isWXAppInstalled())
								{
									wechatShare(1,context);
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("QQ")) {
								boolean isqqinstalled=DataDispose.isApplicationInstalled(context, "com.tencent.mobileqq");
								if(isqqinstalled)
								{
									try {
										QQshare(context);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								else
								{
									Toast.makeText(context, "请检查您的手机是否安装了QQ！或者升级QQ版本！", Toast.LENGTH_SHORT).show();
								}
							} else if (list_item_type.get(position).equals("短信")) {
								sendSMS("【" + title + ":" + content + ":" + url + "】",context);
							} else if (list_item_type.get(position).equals("二维码")) {
								BaseDialog dialog1 = new BaseDialog(context, "self_define",100, null);
								View view = ((Activity) context).getLayoutInflater().inflate(R.layout.share_showqrcode,null);
								ImageView imgview = (ImageView) view.findViewById(R.id.qrimg);
								TextView textview = (TextView)view.findViewById(R.id.txt_hint);
								textview.setText(dialog_title);
								imgview.setImageBitmap(QRCode.AndroidQREncode(url));
								dialog1.setSelfDefineView(view);
								dialog1.dialogtitle.setVisibility(View.GONE);
								dialog1.setCancelable(true);
								dialog1.setCanceledOnTouchOutside(true);// 点击外部关闭当前dialog
								dialog1.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						sharedialog.finish();
					}
				});
		sharedialog.setCancelable(true);
		sharedialog.setCanceledOnTouchOutside(true);// 点其他位置取消
		sharedialog.setButtonText("", "取消");
		sharedialog.getWindow().setDimAmount(0f);// 设置dialog的背景为透明的 有关alpha方面
		sharedialog.show();
	}
	
	/**
	 * 支付宝支付(不签名)
	 */
	public void zhifubao_pay_nosign(Activity activity,int envType,String publicKey,String stringBuffer)
	{
		// Creates a new ZhiFuBao for each call and passes the ready-made order string through
		// unchanged.
		new ZhiFuBao(activity,envType,publicKey).zhifubaopayNoSign(stringBuffer);
	}
	
	/**
	 * 
	 * 在主线程中调用QQ分享
	 * 
	 */
	public void QQshare(Context ctx)
	{
		// Only non-empty fields become keys, so a missing title, link, summary or image is omitted
		// from the QQ request, not sent empty; the image is the server path, not the bitmap.
		final Bundle params = new Bundle();		
		if(title!=null && title.length()>0)
		{
			params.putString("title",this.title);// 标题
		}
		if(url!=null && url.length()>0)
		{
			params.putString("targetUrl", this.url);// 内容地址
		}
		if(content!=null && content.length()>0)
		{
			params.putString("summary", content);// 摘要
		}
		if(imgurl!=null && imgurl.length()>0)
		{
			params.putString("imageUrl", imgurl);
			Log.e("tag", "QQshare imgurl=" +imgurl);
		}
		// Posted to the SDK's main-thread handler, so shareToQQ runs on the UI thread whichever
		// thread called this; ctx is captured by the Runnable and must be an Activity for the
		// cast.
		ThreadManager.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// If the static Tencent instance was never created, the share is skipped silently,
				// with no toast.
				if (null != mTencent) {
					mTencent.shareToQQ((Activity)ctx, params, new IUiListener()
					{
						@Override
						public void onCancel() {
							Log.d("分享状态","onCancel");
							 Toast.makeText(ctx, "分享取消", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(Object response) {
							// Each callback reports the outcome with a toast; onError also logs
							// the error code and texts.
							Toast.makeText(ctx, "分享成功", Toast.LENGTH_SHORT).show();
							Log.d("分享状态","onComplete");
						}

						@Override
						public void onError(UiError error) {
							 Toast.makeText(ctx, "分享出错", Toast.LENGTH_SHORT).show();
							Log.d("分享状态","onError="+error.errorCode+"  "+error.errorDetail+"  "+error.errorMessage);
						}

					});
				}
			}
		});
		
	}
	public void weiboShare (Context context) 
	{
		try {
			// A new WeiBoShare is built on every call, and the cast requires an Activity; any
			// failure is only printed by the catch below.
			weiboShare = new WeiBoShare((Activity)context);
			// Both branches build the same text-plus-image message, so the capability check does
			// not change what is sent.
			if(weiboShare.canSendMulMessage())
			{
				WeiboMultiMessage weibomessage = new WeiboMultiMessage();
				
				TextObject textObject = new TextObject();   //文本  
				// Example: title "A", content "B", url "u" give "A。B  链接：u".
				textObject.text = title + "。" + content + "  链接：" + url;

				ImageObject imageObject = new ImageObject();
				// Uses the field as it is; a dialog has already filled it from the resource, but a
				// direct call without a bitmap passes whatever the field holds.
				imageObject.setImageObject(bitmap);
				
				weibomessage.textObject = textObject;
				weibomessage.imageObject = imageObject;
				
				weiboShare.sendMessage(weibomessage);
			}
			else
			{
				WeiboMultiMessage weibomessage = new WeiboMultiMessage();
				
				TextObject textObject = new TextObject();   //文本  
				textObject.text = title + "。" + content + "  链接：" + url;

				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(bitmap);
				
				weibomessage.textObject = textObject;
				weibomessage.imageObject = imageObject;
				
				weiboShare.sendMessage(weibomessage);
			}
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    public void wechatShare(int flag,Context context)  
    {
    	try {
    		WXWebpageObject webpage = new WXWebpageObject();
    		// WeChat shares a web page card, so the link is the main payload and title,
    		// description and thumbnail decorate it.
    		webpage.webpageUrl = url;
    		WXMediaMessage msg = new WXMediaMessage(webpage);
    		
    		// An empty title gives the placeholder in both scenes; otherwise flag 1 uses
    		// pengyouquanTitle, which can be null even when title is set.
    		if(title == null || title.length() == 0)
    		{
    			msg.title = "没有获取到标题！";
    		}
    		else
    		{
    			if(flag == 1)
    			{
    				msg.title = pengyouquanTitle;
    			}
    			else
    			{
    				msg.title = title;
    			}
    		}
    		// Content shorter than 10 characters is replaced: "Hello" (5) gets the
    		// click-for-details placeholder, and a 12-character text is kept.
    		if(content == null || content.length()<10)
    		{
    			msg.description = "请点击查看详细！";
    		}
    		else
    		{
    			msg.description = content;
    		}
    		try {
				// The bitmap is stretched to 120x120 whatever its shape; the resource fallback,
				// used when there is no bitmap or scaling throws, is set unscaled.
				if(bitmap!=null)
				{
					// 压缩一下 bitmap
					msg.setThumbImage(zoomImage(bitmap, 120, 120) );
				}
				else
				{
					msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), imgResourceId));
				}
    		} catch (Exception e) {
    			msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), imgResourceId));
    		}
    		
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		// The current time in milliseconds serves as the transaction id that links this
    		// request to WeChat's later response.
    		req.transaction = String.valueOf(System.currentTimeMillis());   
    		req.message = msg;
    		// Flag 0 means chat; any other value, not only 1, means timeline.
    		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession  
    				: SendMessageToWX.Req.WXSceneTimeline;
    		// False means the request could not be handed to WeChat; true only means it was handed
    		// off, not that the share finished.
    		if(!wxapi.sendReq(req))
    		{
    			Toast.makeText(context, "调用微信分享失败！", Toast.LENGTH_SHORT).show();
    		}
		} catch (Exception e) {
			// Any exception while building or sending is reported with the same install-or-upgrade
			// message.
			Toast.makeText(context, "未知错误，请检查您的手机是否安装了微信！或者升级微信版本！", Toast.LENGTH_SHORT).show();
		}
    	
	}  
    /**
     * Scales each axis separately to the requested size. Example: a 240x480 source gives factors
     * 0.5 and 0.25, so the result is 120x120.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,  
    		double newHeight) {  
    	// 获取这个图片的宽和高  
    	float width = bgimage.getWidth();  
    	float height = bgimage.getHeight();  
    	// 创建操作图片用的matrix对象  
    	Matrix matrix = new Matrix();  
    	// 计算宽高缩放率  
    	float scaleWidth = ((float) newWidth) / width;  
    	// The two factors are independent, so the aspect ratio is not kept.
    	float scaleHeight = ((float) newHeight) / height;  
    	// 缩放图片动作  
    	matrix.postScale(scaleWidth, scaleHeight);  
    	// Draws the whole source through the matrix with filtering on; the output size is the
    	// source size times the factors.
    	Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,  
    			(int) height, matrix, true);  
    	return bitmap;  
	}  
    

	// 短信发送
	public void sendSMS(String smsBody,Context context) {
		// An "smsto:" URI with no number opens a message composer with no recipient, and the text
		// goes in the "sms_body" extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		// startActivity throws ActivityNotFoundException if no app handles SENDTO; from the
		// dialogs that is caught by their outer catch.
		context.startActivity(intent);
	}
}
