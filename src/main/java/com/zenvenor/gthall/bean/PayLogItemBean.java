/*
 * Read-only record of name, time, money, type and order_num, all strings; money stays text, so any
 * totals need parsing by the caller.
 */
package com.zenvenor.gthall.bean;

public class PayLogItemBean {
    private String name;
    private String time;
    private String money;
    private String type;
    private String order_num;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getOrder_num() {
        return order_num;
    }
}
