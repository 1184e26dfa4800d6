/*
 * Carries the role details a game reports, as plain fields with getters and setters and no checks;
 * every field except zoneId is a String, so level, VIP and balance arrive as text.
 */
package com.brimemex.jalnovel.onesdkcore.openonesdk;


/**
 * 游戏上报的角色信息
 */
public class JalnoVelUserInfo {
    private String roleId;
    private String roleName;
    /**
     * roleCreateTime is kept as the caller's text and is never parsed here.
     */
    private String roleCreateTime;
    private String lv;
    private String vip;
    private String balance;
    private String partyName;
    /**
     * zoneId is an int and reads 0 when unset, while the other fields read null.
     */
    private int zoneId;
    /**
     * zoneName is independent of zoneId, and nothing here keeps the two in step.
     */
    private String zoneName;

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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }


}
