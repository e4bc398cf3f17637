/*
 * Parses a response's common envelope from JSON text with org.json and keeps data as raw text, so
 * the caller parses it a second time.
 */
package com.zenvenor.gthall.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的公共结构：ret 为 1 表示成功，msg 为提示，data 保留原始 JSON 文本由调用者再解析
 */
public class BaseBean {
    private int ret;
    private String msg;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    /** 不是 JSON 对象时返回 null */
    public static BaseBean praseJSONObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            BaseBean bean = new BaseBean();
            // optInt and optString return defaults for a missing or mistyped key instead of
            // throwing.
            bean.ret = jsonObject.optInt("ret");
            bean.msg = jsonObject.optString("msg");
            // isNull covers both a missing key and JSON null; an object, array or number is turned
            // back into text, and a string comes back as-is.
            bean.data = jsonObject.isNull("data") ? null : jsonObject.get("data").toString();
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
