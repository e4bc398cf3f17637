/*
 * Serializable pair of an int id and a name string; the id defaults to 0 when unset.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class PeopleBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
