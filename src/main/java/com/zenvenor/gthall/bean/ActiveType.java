/*
 * Serializable holder of id, name and pid strings, read only through getters; the class never sets
 * them.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class ActiveType implements Serializable {
    private String id;
    private String name;
    private String pid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
