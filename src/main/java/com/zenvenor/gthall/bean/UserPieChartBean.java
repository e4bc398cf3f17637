/*
 * Read-only record of name, education and party strings, with age and joins as ints that read 0
 * when unset.
 */
package com.zenvenor.gthall.bean;

public class UserPieChartBean {
    private String name;
    private String education;
    private String party;
    private int age;
    private int joins;

    public String getName() {
        return name;
    }

    public String getEducation() {
        return education;
    }

    public String getParty() {
        return party;
    }

    public int getAge() {
        return age;
    }

    public int getJoins() {
        return joins;
    }
}
