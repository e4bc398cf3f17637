/*
 * Carries a single name string, read through getName.
 */
package com.zenvenor.gthall.bean;

public class HuoDongUser {
    private String name;

    public String getName() {
        return name;
    }
}
