/*
 * Holds an id, a name and an int sumdata that reads 0 when unset.
 */
package com.zenvenor.gthall.bean;

public class PartyDynamicType {
    private String id;
    private String name;
    private int sumdata;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSumdata() {
        return sumdata;
    }
}
