/*
 * Read-only record using camelCase fields (branchName, deserveType) alongside title, year and url
 * strings; status is an int rather than a string here and reads 0 when unset.
 */
package com.zenvenor.gthall.bean;

public class MyRewardPunishmentItem {
    private String title;
    private String branchName;
    private String deserveType;
    private String year;
    private String url;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getDeserveType() {
        return deserveType;
    }

    public String getYear() {
        return year;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
