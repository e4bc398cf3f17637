/*
 * Holds a list of UserInfoBean in a field named user, null until set.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class UserListBean {
    private ArrayList<UserInfoBean> user;

    public ArrayList<UserInfoBean> getUser() {
        return user;
    }

    public void setUser(ArrayList<UserInfoBean> user) {
        this.user = user;
    }
}
