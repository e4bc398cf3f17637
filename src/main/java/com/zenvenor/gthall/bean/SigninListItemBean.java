/*
 * Read-only record of five strings (name, time, addr, sign_time and status), with time and
 * sign_time kept as separate values.
 */
package com.zenvenor.gthall.bean;

public class SigninListItemBean {
    private String name;
    private String time;
    private String addr;
    private String sign_time;
    private String status;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getAddr() {
        return addr;
    }

    public String getSign_time() {
        return sign_time;
    }

    public String getStatus() {
        return status;
    }
}
