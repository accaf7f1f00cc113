/*
 * Plain holder the game fills and hands to reportRoleInfo. The base submitRoleInfo keeps this
 * object itself, not a copy, as the last role, so setter calls made on it later change what
 * getLastRoleInfo returns.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息, filled by the game; roleType is one of the Constants.ROLE_TYPE_* values or another
 * type of the game's own.
 */
public class RoleInfo {

    private String roleType;
    private String roleId;
    private String roleName;
    /**
     * Kept as a string, like vip, so no number or range is checked here.
     */
    private String level;
    private String vip;
    private String areaId;
    private String area;
    /**
     * When this is null or empty, getCpOpenId given it returns the logged-in account's open id
     * instead.
     */
    private String openId;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
