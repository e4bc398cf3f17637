/*
 * Thin wrappers over android.util.Log, one per level. Each uses the first argument as the tag and
 * prints only while Constants.ISLOG is true, which is checked on every call.
 */
package com.zenvenor.gthall.util;

import android.util.Log;

public class MyLog {

	public static void i(String classname,String info){
		if(Constants.ISLOG){
			Log.i(classname, info);
		}
	}
	public static void v(String classname,String info){
		if(Constants.ISLOG){
			Log.v(classname, info);
		}
	}
	public static void d(String classname,String info){
		if(Constants.ISLOG){
			Log.d(classname, info);
		}
	}
	public static void w(String classname,String info){
		if(Constants.ISLOG){
			Log.w(classname, info);
		}	
	}
	public static void e(String classname,String info){
		if(Constants.ISLOG){
			Log.e(classname, info);
		}
	}

}
