/*
 * A scene bean that fixes its scene type at 1 through the BaseSceneBean constructor and adds the
 * executing gateway's id and its platform as a DeviceType.
 */
package com.garnerix.base.bean;

/**
 * 本地联动场景：由网关执行，场景类型固定为 1
 */
public class LocalSceneBean extends BaseSceneBean {
    //--执行联动的网关
    private String targetGatewayId;
    /**
     * Null until set, so a fresh instance names no gateway platform.
     */
    private DeviceType targetGatewayType;

    public LocalSceneBean() {
        // scene type 1: local scene
        super(1);
    }

    public String getTargetGatewayId() {
        return targetGatewayId;
    }

    public void setTargetGatewayId(String targetGatewayId) {
        this.targetGatewayId = targetGatewayId;
    }

    public DeviceType getTargetGatewayType() {
        return targetGatewayType;
    }

    public void setTargetGatewayType(DeviceType targetGatewayType) {
        this.targetGatewayType = targetGatewayType;
    }
}
