/*
 * Static wrapper over android.util.Log that drops every message while isdebug is false. The
 * one-argument methods use the shared tag from set, while the two-argument overloads take their
 * own tag.
 */
package com.elbefen.mynciclib.lib;

import android.util.Log;

public class DLog {
	/**
	 * Static and true by default, so logging stays on process-wide until set is called with false.
	 */
	public static boolean isdebug=true;
	public static String tag="";
	public static void set(String tag,boolean isdebug){
		DLog.isdebug=isdebug;
		DLog.tag=tag;
	}
	public static void v(String message){
		if(isdebug){
			Log.v(tag, message);	
		}
	}
	public static void i(String message){
		if(isdebug){
			Log.i(tag, message);	
		}
	}
	public static void d(String message){
		if(isdebug){
			Log.d(tag, message);	
		}
	}
	public static void w(String message){
		if(isdebug){
			Log.w(tag, message);	
		}
	}
	public static void e(String message){
		if(isdebug){
			Log.e(tag, message);	
		}
	}
	/**
	 * The tag parameter shadows the static field for this call only.
	 */
	public static void v(String tag,String message){
		if(isdebug){
			Log.v(tag, message);	
		}
	}
	public static void i(String tag,String message){
		if(isdebug){
			Log.i(tag, message);	
		}
	}
	public static void d(String tag,String message){
		if(isdebug){
			Log.d(tag, message);	
		}
	}
	public static void w(String tag,String message){
		if(isdebug){
			Log.w(tag, message);	
		}
	}
	public static void e(String tag,String message){
		if(isdebug){
			Log.e(tag, message);	
		}
	}
}
