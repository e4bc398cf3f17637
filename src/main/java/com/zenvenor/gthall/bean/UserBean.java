package com.zenvenor.gthall.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户，登录成功后保存在本地数据库
 */
@Table(name = "user")
public class UserBean {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "phone")
    private String phone;
    /**
     * sex is stored as an int and is 0 when unset.
     */
    @Column(name = "sex")
    private int sex;
    @Column(name = "nationality")
    private String nationality;
    @Column(name = "education")
    private String education;
    @Column(name = "brithday")
    private String brithday;
    @Column(name = "idNo")
    private String idNo;
    @Column(name = "job")
    private String job;
    @Column(name = "administrativeDuty")
    private String administrativeDuty;
    @Column(name = "partyDuty")
    private String partyDuty;
    @Column(name = "party")
    private String party;
    @Column(name = "partyStatus")
    private String partyStatus;
    @Column(name = "duty")
    private String duty;
    @Column(name = "code")
    private String code;
    /**
     * shuji has a setter but no getter, so it can be written and stored but not read back through
     * this class.
     */
    @Column(name = "shuji")
    private boolean shuji;
    @Column(name = "branchId")
    private String branchId;
    @Column(name = "branchName")
    private String branchName;
    @Column(name = "qxBranchId")
    private String qxBranchId;
    @Column(name = "img")
    private String img;
    /**
     * joinDate and conversionDate are longs that default to 0 when unset; this class does no date
     * conversion.
     */
    @Column(name = "joinDate")
    private long joinDate;
    @Column(name = "conversionDate")
    private long conversionDate;
    /**
     * password has a setter only; no getter in this class exposes it.
     */
    @Column(name = "password")
    private String password;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getNationality() {
        return nationality;
    }

    public String getEducation() {
        return education;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getJob() {
        return job;
    }

    public String getAdministrativeDuty() {
        return administrativeDuty;
    }

    public String getPartyDuty() {
        return partyDuty;
    }

    public String getParty() {
        return party;
    }

    public String getPartyStatus() {
        return partyStatus;
    }

    public String getDuty() {
        return duty;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setShuji(boolean shuji) {
        this.shuji = shuji;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getQxBranchId() {
        return qxBranchId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public long getConversionDate() {
        return conversionDate;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
