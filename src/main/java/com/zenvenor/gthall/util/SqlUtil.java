/*
 * Gives static access to the local xUtils database and to the logged-in user, which is the first
 * UserBean row in it.
 */
package com.zenvenor.gthall.util;

import com.zenvenor.gthall.bean.UserBean;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class SqlUtil {

	/** 本地数据库，在 GTHallAplication 中打开 */
	public static DbManager db;

	/** 当前登录的用户，未登录返回 null */
	public static UserBean getUser() {
		try {
			// db must already be open, or this call throws. A failed query is logged and treated
			// as no user.
			return db.findFirst(UserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}
}
