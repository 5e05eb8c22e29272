/*
 * Plain holder for the role data a game reports, with a getter and setter for each field and no
 * checks. Every field is a String, including level, balance, power and vipLevel, so any numeric
 * format is left to the game and the receiver.
 */
package com.telralia.library.vo;

/**
 * 游戏上报的角色信息。type：1创建角色，2进入游戏，3角色升级。
 */
public class GameRoleBean {
    /**
     * Expected to hold "1", "2" or "3" as the class comment describes, but any string is accepted.
     */
    private String type;
    private String roleId;
    private String roleName;
    private String level;
    private String gender;
    /**
     * Server number and name are kept separately, as supplied.
     */
    private String serverNo;
    private String serverName;
    private String balance;
    private String power;
    private String vipLevel;
    /**
     * Free-form extra data passed through unchanged.
     */
    private String ext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getServerNo() {
        return serverNo;
    }

    public void setServerNo(String serverNo) {
        this.serverNo = serverNo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
