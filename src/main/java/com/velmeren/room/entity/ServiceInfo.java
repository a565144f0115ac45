/*
 * Copies a server area's name and both descriptions into final fields, and adds a mutable default
 * flag that the caller sets.
 */
package com.velmeren.room.entity;

/**
 * 可切换的服务线路
 */
public class ServiceInfo {
    private final String serviceName;
    private final String chineseDesc;
    private final String englishDesc;

    /**
     * Values are copied once, so later changes to the entity are not seen; a null entity throws
     * NullPointerException.
     */
    public ServiceInfo(ServerAreaEntity entity) {
        this.serviceName = entity.getServerName();
        this.chineseDesc = entity.getChineseDesc();
        this.englishDesc = entity.getEnglishDesc();
    }

    /**
     * Starts false until setDefault is called.
     */
    private boolean isDefault;

    public String getServiceName() { return serviceName; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public String getChineseDesc() { return chineseDesc; }
    public String getEnglishDesc() { return englishDesc; }
}
