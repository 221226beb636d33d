/*
 * Static helpers shared across the app: a check of the installed signing fingerprint, image and
 * voice cache upkeep under ApplicationApp.savePath, date and duration formatting, mobile-number
 * detection and masking, ListView sizing, and keyboard-hiding listeners. The cache and click
 * helpers read and write shared application state (ApplicationApp.sp, memoryCache, clickTime). The
 * voice loaders report their results through the loadvoicefinish and VoiceLoaderInterface
 * callbacks. mobileToStr calls isMobileNumber repeatedly to find each number it masks.
 */
package com.elbefen.qdd.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.FileDispose;
import com.elbefen.mynciclib.helper.FileLoader;
import com.elbefen.qdd.ApplicationApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AppHelper {
    /**
     * 签名SHA1与预期不符（或无法获取）时返回true
     */
    public static boolean appIsSign(Context context) {
        // Gets the SHA1 fingerprint of this package's first signature as lowercase hex from
        // AppInfoUtils; null means the package info or signature could not be read.
        String inf = AppInfoUtils.getSingInfo(context.getApplicationContext(), context.getPackageName(), AppInfoUtils.SHA1);
        if (inf == null) {
            return true;
        }
        // Any other text counts as a mismatch, including the "error!" that AppInfoUtils returns
        // when SHA1 is unavailable, so false comes back only on an exact match.
        if (!inf.equals("4c3e9e2c7af832b46a0e03ea261d8a834230f648")) {
            return true;
        }
        return false;
    }

    /**
     * 清理图片文件夹
     */
    public static void clearImgData() {
        // Hands the img folder to FileDispose.deleteFile, then mkdirs recreates it so code writing
        // there afterwards finds the folder present; the in-memory cache is cleared as well.
        File file = new File(ApplicationApp.savePath + "/img/");
        if (file.exists()) {
            FileDispose.deleteFile(file);
        }
        file.mkdirs();

        /**
         * 清理内存缓存
         */
        ApplicationApp.memoryCache.clear();
    }

    public static void clearImageCache() {
        //图片缓存清理时间2天
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On the first run no time is stored (default 0), so the current time is saved as
                // the start of the two-day window and nothing is deleted.
                if (ApplicationApp.sp.getLong("clearTime", 0) == 0) {
                    ApplicationApp.sp.putLong("clearTime", System.currentTimeMillis());
                    return;
                }
                // 缓存大于两天后清除
                if (System.currentTimeMillis() - ApplicationApp.sp.getLong("clearTime", 0) > 1000 * 60 * 60 * 24 * 2) {
                    FileDispose.deleteFile(new File(ApplicationApp.savePath + "/img/imgcache/"));
                    ApplicationApp.sp.putLong("clearTime", System.currentTimeMillis());
                }
            }
        }).start();
    }

    /**
     * Uses the short duration; like any Toast it needs a thread with a Looper, normally the main
     * thread.
     */
    public static void showToast(final Context context, final String displayText) {
        Toast.makeText(context, displayText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断距上次点击的间隔是否未超过指定毫秒数
     */
    public static boolean clickInterval(int time) {
        // Returns true ("too soon") when the last accepted click is within time ms. Only a false
        // result moves the shared ApplicationApp.clickTime, so rapid repeated clicks do not extend
        // the window. Example: with time 500, a click 300 ms after the last one gives true; 600 ms
        // after gives false and restarts the window.
        if (Math.abs(System.currentTimeMillis() - ApplicationApp.clickTime) > time) {
            ApplicationApp.clickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static String getTodayDate() {
        // Formats the current moment in the device's default time zone as four-digit year, month
        // and day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static String getTodayDate_Day() {
        // Year and month only (yyyy-MM), with no day part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 设置listview的高度
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter, the current height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter build a fresh view for each row.
            // measure(0,0) means unspecified width and height, so each row reports its natural
            // height.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count-1, clamped at 0 so an empty list gets height
        // 0. Example: 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304. getLayoutParams
        // must be non-null, so the ListView must already have layout params.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // listParams.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static Message getmsg(String data, int what) {
        // Receivers read the string back from the Bundle under the key "data" and branch on what.
        Bundle b = new Bundle();  //存放数据
        b.putString("data", data);
        Message msg = new Message();
        msg.setData(b);
        msg.what = what;
        return msg;
    }

    /**
     * 秒数转换为时限描述：分钟内、小时内、天内
     */
    public static String timeToOrderString(int time) {
        String timeString = "";
        // Integer division truncates: 59 s gives "0分钟内", 5400 s gives "1小时内", 200000 s gives 2
        // days.
        if (time < 60 * 60) {
            timeString = time / 60 + "分钟内";
        } else if (time < 60 * 60 * 24) {
            timeString = time / 60 / 60 + "小时内";
        } else {
            timeString = time / 60 / 60 / 24 + "天内";
        }
        return timeString;
    }

    /**
     * 根据构造器的值转化时间格式（time为秒）
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatData(String pattern, long time) {
        // 0 is treated as "no time" and gives an empty string rather than the epoch.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        // Seconds are turned into milliseconds and formatted in the default time zone; a pattern
        // SimpleDateFormat rejects throws IllegalArgumentException.
        String format = sf.format(new Date(time * 1000));
        return format;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // The * quantifier also accepts an empty string, so "" returns true. Only ASCII 0-9 count,
        // so a sign or decimal point gives false; null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 全角字转换为半角
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The full-width space becomes an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;

                continue;
            }
            // Full-width forms inside the open range shift down by the fixed offset, e.g.
            // full-width '１' (65297) becomes '1' (49); characters outside the range are kept.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 判读语音缓存是否存在,若不存在则下载到指定的地点。
     */
    public static void loadDownVoice(Context context, String voiceurl, final loadvoicefinish loadfinish) {
        // The cache file name is the MD5 of the URL, so one URL always maps to the same file.
        final String toPath = ApplicationApp.savePath + "/Voice/" + DataDispose.getStringMD5(voiceurl);
        File file = new File(toPath);
        int length = 0;
        try {
            // available() stands in for the file length; any exception, such as a missing file,
            // leaves length at 0 and forces a download.
            FileInputStream in = new FileInputStream(file);
            try {
                length = in.available();
            } finally {
                in.close();
            }
        } catch (Exception e) {
        }

        // On a cache hit, the callback runs at once on the caller's thread with the cached path.
        if (file.exists() && length > 0) {
            loadfinish.loadfinish(true, toPath);
        } else {
            FileLoader fileLoader = new FileLoader();
            // Downloads to a path under "/voice/" built from the same hash, then copies it to
            // toPath; the downloaded file is deleted only when copyFile returns 0.
            final String lsPath = ApplicationApp.savePath + "/voice/" + DataDispose.getStringMD5(voiceurl);
            fileLoader.loadNetFile(voiceurl, lsPath, new FileLoader.FileCallBack() {
                @Override
                public void fileLoaded(boolean ok, String filePath, String urlPath) {
                    // Each failure path, including an exception during the copy, reports false
                    // with an empty path.
                    try {
                        if (ok) {
                            File file = new File(lsPath);
                            int type = FileDispose.copyFile(file, new File(toPath), true);
                            if (type == 0) {
                                file.delete();
                                loadfinish.loadfinish(true, toPath);
                            } else {
                                loadfinish.loadfinish(false, "");
                            }
                        } else {
                            loadfinish.loadfinish(false, "");
                        }
                    } catch (Exception e) {
                        loadfinish.loadfinish(false, "");
                    }
                }
            });
        }
    }

    public interface loadvoicefinish {
        void loadfinish(boolean type, String filePath);
    }

    public static void loadDownVoice(final String voiceurl, final VoiceLoaderInterface voiceInterface) {

        // Blocking download on a new thread. Unlike the overload above, it neither checks the
        // cache nor copies, and the callback runs on that worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean load = false;
                try {
                    // Same folder and hash-based name as the download path in the overload above.
                    final String loadPath = ApplicationApp.savePath + "/voice/" + DataDispose.getStringMD5(voiceurl);
                    FileLoader fileLoader = new FileLoader();
                    if (fileLoader.loadNetFile(voiceurl, loadPath)) {
                        if (voiceInterface != null) {
                            voiceInterface.loadType(true, voiceurl, loadPath);
                        }
                        load = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Failure is reported when loadNetFile returns false or throws; with a null
                // interface, reporting is simply skipped.
                if (!load && voiceInterface != null) {
                    voiceInterface.loadType(false, voiceurl, "");
                }
            }
        }).start();
    }

    public interface VoiceLoaderInterface {
        void loadType(boolean type, String voiceurl, String voicePath);
    }

    /**
     * 切割字符串
     */
    public static String[] split_str(String str, String fh) {
        // fh is a regular expression, so "." or "|" must be escaped; as String.split does,
        // trailing empty strings are dropped.
        String[] s_str = str.split(fh);
        return s_str;
    }

    /**
     * 手机号码转*号
     */
    public static String mobileToStr(String str) {
        // Hyphens and spaces are removed first, so a number written in groups is detected as 11
        // contiguous digits.
        String mo = str.replace("-", "");
        mo = mo.replace(" ", "");
        int ismobile = isMobileNumber(mo);
        int startMobile = ismobile;
        // If no number is found, the original text comes back unchanged, hyphens and spaces
        // included.
        if (ismobile != -1) {
            while (startMobile != -1) {
                startMobile = isMobileNumber(mo);
                if (startMobile == -1) {
                    return str;
                }
                // Each found number is replaced whole by "***" (11 digits become 3 characters),
                // and the search repeats on the shorter text until none is left; the result keeps
                // hyphens and spaces removed.
                mo = mo.substring(0, startMobile) + "***" + mo.substring(startMobile + 11);
                startMobile = isMobileNumber(mo);
            }
        } else {
            return str;
        }
        return mo;
    }

    /**
     * 数字纯数字转汉字
     */
    public static String unmToStr(String unm) {
        // Only a single digit string from 0 to 9 is converted; anything else, such as "12", is
        // returned as is, and null throws.
        if (unm.equals("0")) {
            unm = "零";
        } else if (unm.equals("1")) {
            unm = "一";
        } else if (unm.equals("2")) {
            unm = "二";
        } else if (unm.equals("3")) {
            unm = "三";
        } else if (unm.equals("4")) {
            unm = "四";
        } else if (unm.equals("5")) {
            unm = "五";
        } else if (unm.equals("6")) {
            unm = "六";
        } else if (unm.equals("7")) {
            unm = "七";
        } else if (unm.equals("8")) {
            unm = "八";
        } else if (unm.equals("9")) {
            unm = "九";
        }
        return unm;
    }

    /**
     * Returns the start index of the last 11-digit window in mo that starts with 1 followed by
     * 3-9, or -1. Windows overlap: "013812345678" yields index 1. Input shorter
     * than 11 characters gives -1.
     */
    public static int isMobileNumber(String mo) {
        String tel = "";
        int j = -1;
        if (!TextUtils.isEmpty(mo)) {
            // Start positions run from 0 to length-11 inclusive, and a later match overwrites tel
            // and j, which is why the last match wins.
            for (int i = 0; i < mo.length() - 11 + 1; i++) {
                if (mo.substring(i, i + 11 + 1 - 1).matches("[1][3456789]\\d{9}")) {
                    tel = (mo.substring(i, i + 11 + 1 - 1));
                    j = i;
                }
            }
        }
        if (TextUtils.isEmpty(tel)) {
            return -1;
        }
        if (tel.matches("[1][3456789]\\d{9}")) {
            return j;
        } else {
            return -1;
        }
    }

    /**
     * 判断手机号码是否11位数字
     */
    public static boolean isMobilePhone(String mobile) {
        // Exactly 11 ASCII digits, with no check on the leading digits, unlike isMobileNumber.
        if (mobile.matches("\\d{11}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取月天数
     */
    public static int getMonthOfDay(int year, int month) {
        int day = 0;
        boolean leayyear = false;
        // Gregorian leap-year rule: 2000 is a leap year, 1900 is not.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            leayyear = true;
        } else {
            leayyear = false;
        }
        for (int i = 1; i <= 12; i++) {
            // A month outside 1 to 12 matches no case, and 0 is returned.
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if (leayyear) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }
        }
        return day;
    }

    /**
     * 读取assets中文本文件的数据
     */
    public static String getAssetsData(String fileName, final Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips line terminators and they are not added back, so a multi-line asset
            // comes back as one line; the reader uses the platform default charset.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure, such as a missing asset, the text read so far (possibly empty) is
            // returned instead of throwing.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public static  View.OnKeyListener onKey_Done = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // The key action is not checked, so both the down and up events of Enter are consumed;
            // other keys return false and are handled normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                //点击后隐藏键盘
                InputMethodManager imm = (InputMethodManager)
                        view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the window the view is attached to.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Holds no state, so this one shared instance can be set on any number of text views.
     */
    public static TextView.OnEditorActionListener onKey_Enter = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            //点击后隐藏键盘
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                // Fires on the Send or Done IME action or on a hardware Enter key down; event may
                // be null for IME actions, hence the null check.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };
}
