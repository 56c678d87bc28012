/*
 * A mutable, Serializable rule as exchanged with the rule-engine endpoints: plain fields with
 * getters and setters, conditions and actions each held in an Items wrapper, and a few derived
 * reads. getSceneStatus and isDisabled compute from enable and status, while getImgUrl, getIconUrl
 * and getRuleExtras are aliases that return the same iconPath string and extras map. The selected
 * flag is transient, so Java serialization and Gson both skip it and a deserialized rule starts
 * unselected.
 */
package com.garnerix.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 规则引擎接口收发的场景实体，条件与动作各包在 items 里
 * </pre>
 */
public class RuleEngineBean implements Serializable {
    private long ruleId;
    private String ruleName;
    private String ruleDescription;
    private int ruleType;
    private long scopeId;
    private int siteType;
    private boolean enable;
    private int sceneType;
    private int status;
    private String iconPath;
    private String backgroundIconPath;
    private String ruleSetMode;
    //--生效时间的周期表达式，格式见 CronExpression.matchesSchedule
    private String cronExpression;
    private BaseSceneBean.EnableTime enableTime;
    //--本地联动的网关，云端联动时为空
    private String targetGatewayId;
    /**
     * An Integer rather than a DeviceType, so it can be null; DeviceType.fromCode maps both null
     * and unknown codes to AYLA_DEVICE_ID.
     */
    private Integer targetGatewayType;
    /**
     * Both holders start with an empty list, so getCondition().getItems() is non-null on a new
     * bean; setCondition and setAction can still replace the holder with null.
     */
    private Items<BaseSceneBean.Condition> condition = new Items<>();
    private Items<BaseSceneBean.Action> action = new Items<>();
    /**
     * Has no default, so it stays null until it is set or filled in.
     */
    private Map<String, String> extras;
    //--列表里的选中状态，不上传
    private transient boolean selected;

    /**
     * Wraps a list in an items field; setItems keeps the given list reference, so later changes to
     * that list show through.
     */
    public static class Items<T> implements Serializable {
        private List<T> items = new ArrayList<>();

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public long getScopeId() {
        return scopeId;
    }

    public void setScopeId(long scopeId) {
        this.scopeId = scopeId;
    }

    public int getSiteType() {
        return siteType;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 1 启用，0 停用
     */
    public int getSceneStatus() {
        // enable true gives 1 and false gives 0; status is not consulted.
        return enable ? 1 : 0;
    }

    /**
     * 停用或已失效（status 2）的规则不能选
     */
    public boolean isDisabled() {
        // For example, enable false with any status is disabled, enable true with status 2 is
        // disabled, and enable true with status 1 is not.
        return !enable || status == 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * An alias of getIconPath, as is getIconUrl below; all three read the one field.
     */
    public String getImgUrl() {
        return iconPath;
    }

    public String getIconUrl() {
        return iconPath;
    }

    public String getBackgroundIconPath() {
        return backgroundIconPath;
    }

    public void setBackgroundIconPath(String backgroundIconPath) {
        this.backgroundIconPath = backgroundIconPath;
    }

    public String getRuleSetMode() {
        return ruleSetMode;
    }

    public void setRuleSetMode(String ruleSetMode) {
        this.ruleSetMode = ruleSetMode;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public BaseSceneBean.EnableTime getEnableTime() {
        return enableTime;
    }

    public void setEnableTime(BaseSceneBean.EnableTime enableTime) {
        this.enableTime = enableTime;
    }

    public String getTargetGatewayId() {
        return targetGatewayId;
    }

    public void setTargetGatewayId(String targetGatewayId) {
        this.targetGatewayId = targetGatewayId;
    }

    public Integer getTargetGatewayType() {
        return targetGatewayType;
    }

    public void setTargetGatewayType(Integer targetGatewayType) {
        this.targetGatewayType = targetGatewayType;
    }

    public Items<BaseSceneBean.Condition> getCondition() {
        return condition;
    }

    /**
     * Stores the holder by reference; passing null here makes getCondition return null.
     */
    public void setCondition(Items<BaseSceneBean.Condition> condition) {
        this.condition = condition;
    }

    public Items<BaseSceneBean.Action> getAction() {
        return action;
    }

    public void setAction(Items<BaseSceneBean.Action> action) {
        this.action = action;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Returns the same map as getExtras, not a copy, and null when extras was never set.
     */
    public Map<String, String> getRuleExtras() {
        return extras;
    }
}
