/*
 * Carries a url and a remark string, exposed only through getters.
 */
package com.zenvenor.gthall.bean;

public class CheckVersionBean {
    private String url;
    private String remark;

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }
}
