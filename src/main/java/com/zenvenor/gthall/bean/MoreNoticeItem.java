/*
 * Serializable pair of id and name strings, exposed through getters only.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class MoreNoticeItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
