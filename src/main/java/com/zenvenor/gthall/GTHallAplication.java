/*
 * Sets up app-wide state at process start: keeps the application context for static access,
 * initialises xUtils, then opens the local database "gthall.db" into SqlUtil.db for the other
 * screens.
 */
package com.zenvenor.gthall;

import android.app.Application;
import android.content.Context;

import com.zenvenor.gthall.util.SqlUtil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GTHallAplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		x.Ext.init(this);
		try {
			SqlUtil.db = x.getDb(new DbManager.DaoConfig().setDbName("gthall.db").setDbVersion(1));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static Context getContext() {
		return context;
	}
}
