/*
 * Holds one scene rule: its identity and state, an optional enable-time window, and lists of
 * conditions and actions. Condition and Action add alias accessors that read or write the same
 * backing fields, so one stored value appears under several names. For example,
 * Action.targetDeviceType is returned alike by getType, getCode, getDeviceCode and
 * getLinkDeviceType. Condition also implements MultiItemEntity, letting a list adapter choose a
 * row layout from getItemType. Each class here is Serializable, so a scene with its nested
 * conditions, actions and time window can be passed as a Serializable extra.
 */
package com.garnerix.base.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 场景（智能）实体类，条件与动作按规则引擎的字段存放
 * </pre>
 */
public class BaseSceneBean implements Serializable {

    /**
     * 条件的触发方式：满足任意条件 / 满足所有条件
     */
    public enum RULE_SET_MODE {
        ANY,
        ALL
    }

    /**
     * A primitive long, so a bean built with the constructor reads 0 here until setRuleId is
     * called.
     */
    private long ruleId;
    private String ruleName;
    private String ruleDescription;
    //--规则类型，见 RuleTypeEnum
    private int ruleType;
    //--家庭 id
    private long scopeId;
    private int siteType;
    /**
     * Read through both getEnable and isEnable; the two return this one field, so either name
     * gives the same answer.
     */
    private boolean enable;
    //--1 本地联动，2 云端联动
    private int sceneType;
    //--2 表示规则失效
    private int status;
    private String iconPath;
    private String backgroundIconPath;
    /**
     * Has no default: it stays null until setRuleSetMode is called, so readers must handle null as
     * well as ANY and ALL.
     */
    private RULE_SET_MODE ruleSetMode;
    /**
     * Null until set; the all-day, every-weekday defaults of EnableTime apply only once an
     * EnableTime object is created and stored here.
     */
    private EnableTime enableTime;
    /**
     * Both lists start empty rather than null, so conditions and actions can be added at once. The
     * setters replace the list object itself and will also store a null.
     */
    private List<Condition> conditions = new ArrayList<>();
    private List<Action> actions = new ArrayList<>();

    /**
     * The only constructor, so the scene type has to be chosen when the bean is created; every
     * other field starts at its initializer or its Java default.
     */
    public BaseSceneBean(int sceneType) {
        this.sceneType = sceneType;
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

    public boolean isEnable() {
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

    /** A scene in the error state (status 2) can't be switched; it has to be edited first. */
    public boolean isEditable() {
        // True exactly when status equals 2; any other status, including the default 0, reads as
        // not in the error state.
        return status == 2;
    }

    /** The scene's state as a tap on it reads it: 2 (invalid) only opens the scene for editing. */
    public int getType() {
        // Returns status unchanged, so getType, getStatus and isEditable all derive from one
        // field; a status of 2 gives a type of 2.
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getBackgroundIconPath() {
        return backgroundIconPath;
    }

    public void setBackgroundIconPath(String backgroundIconPath) {
        this.backgroundIconPath = backgroundIconPath;
    }

    public RULE_SET_MODE getRuleSetMode() {
        return ruleSetMode;
    }

    public void setRuleSetMode(RULE_SET_MODE ruleSetMode) {
        this.ruleSetMode = ruleSetMode;
    }

    public EnableTime getEnableTime() {
        return enableTime;
    }

    public void setEnableTime(EnableTime enableTime) {
        this.enableTime = enableTime;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    /**
     * 生效时间段，星期 1 为周一、7 为周日；默认每天全天
     */
    public static class EnableTime implements Serializable {
        /**
         * allDay starts true while the four time fields start at 0, so clearing allDay without
         * setting them gives a window from 00:00 to 00:00.
         */
        private boolean allDay = true;
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;
        /**
         * Defaults to all seven days. The getter hands back this very array rather than a copy, so
         * writing into it changes the bean.
         */
        private int[] enableWeekDay = {1, 2, 3, 4, 5, 6, 7};

        public boolean isAllDay() {
            return allDay;
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }

        public int[] getEnableWeekDay() {
            return enableWeekDay;
        }

        public void setEnableWeekDay(int[] enableWeekDay) {
            this.enableWeekDay = enableWeekDay;
        }
    }

    /**
     * 触发条件。extra1 存值的显示名，extra2 存单位，extra3/extra4 存位值的长度与位号。
     * itemType 0 是一键执行的占位条目，1 是普通条件
     */
    public static class Condition implements Serializable, MultiItemEntity {
        private String sourceDeviceId;
        private int sourceDeviceType;
        private String sourcePointName;
        private String leftValue;
        private String rightValue;
        private String operator;
        private String functionName;
        private String propertyName;
        private String extra1;
        private String extra2;
        private String extra3;
        private String extra4;
        //--定时条件不在生效时间内时为 "timer"，否则为空
        private transient String timerTip;

        @Override
        public int getItemType() {
            // Type 0 needs all three at once: no source device id, no left value and not a timer.
            // For example, a condition whose device type equals the timer code is type 1 even with
            // no device id and no left value.
            return sourceDeviceId == null && leftValue == null && !isTimer() ? 0 : 1;
        }

        public boolean isTimer() {
            // Compares the stored source device type with the code of LinkDeviceEnum.TIMER; a
            // timer is told apart by its type alone, not by its device id.
            return sourceDeviceType == LinkDeviceEnum.TIMER.getCode();
        }

        public boolean isEffective() {
            // Null and the empty string both count as effective; any other text makes the
            // condition not effective.
            return timerTip == null || timerTip.isEmpty();
        }

        /**
         * timerTip is transient, so Java serialization drops it, and so does Gson, which skips
         * transient fields by default. After such a round trip the tip is null and isEffective
         * returns true.
         */
        public void setTimerTip(String timerTip) {
            this.timerTip = timerTip;
        }

        public String getSourceDeviceId() {
            return sourceDeviceId;
        }

        public void setSourceDeviceId(String sourceDeviceId) {
            this.sourceDeviceId = sourceDeviceId;
        }

        /**
         * getDeviceId and setDeviceId are aliases of the sourceDeviceId accessors and share the
         * same field.
         */
        public String getDeviceId() {
            return sourceDeviceId;
        }

        public void setDeviceId(String deviceId) {
            this.sourceDeviceId = deviceId;
        }

        public int getSourceDeviceType() {
            return sourceDeviceType;
        }

        public void setSourceDeviceType(int sourceDeviceType) {
            this.sourceDeviceType = sourceDeviceType;
        }

        /**
         * Returns sourceDeviceType, which both setDeviceType and setSourceDeviceType write.
         */
        public int getType() {
            return sourceDeviceType;
        }

        public void setDeviceType(int deviceType) {
            this.sourceDeviceType = deviceType;
        }

        public String getSourcePointName() {
            return sourcePointName;
        }

        public void setSourcePointName(String sourcePointName) {
            this.sourcePointName = sourcePointName;
        }

        /**
         * Read-only alias of sourcePointName; writes go through setSourcePointName.
         */
        public String getPointName() {
            return sourcePointName;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        /**
         * getName returns propertyName, so it follows every call to setPropertyName.
         */
        public String getName() {
            return propertyName;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        /**
         * getValueName and setValueName read and write extra1, so a later setExtra1 overwrites the
         * value name, and the reverse.
         */
        public String getValueName() {
            return extra1;
        }

        public void setValueName(String valueName) {
            this.extra1 = valueName;
        }

        /**
         * There is only a getter here; the unit in extra2 is set through setExtra2.
         */
        public String getUnit() {
            return extra2;
        }

        /**
         * Bit length and bit number are kept as strings. Nothing here parses or checks them, and
         * setExtra3 or setExtra4 overwrite them directly.
         */
        public String getBitLength() {
            return extra3;
        }

        public void setBitLength(String bitLength) {
            this.extra3 = bitLength;
        }

        public String getBit() {
            return extra4;
        }

        public void setBit(String bit) {
            this.extra4 = bit;
        }

        public String getExtra1() {
            return extra1;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        public String getExtra2() {
            return extra2;
        }

        public void setExtra2(String extra2) {
            this.extra2 = extra2;
        }

        public String getExtra3() {
            return extra3;
        }

        public void setExtra3(String extra3) {
            this.extra3 = extra3;
        }

        public String getExtra4() {
            return extra4;
        }

        public void setExtra4(String extra4) {
            this.extra4 = extra4;
        }
    }

    /**
     * 执行动作。extra1 存值的显示名，extra2 存单位（音乐暂停时为 "pause"）
     */
    public static class Action implements Serializable {
        /**
         * Follows the same pattern as Condition but on the target side, and adds a value type for
         * each operand.
         */
        private String targetDeviceId;
        private int targetDeviceType;
        private String targetPointName;
        private String leftValue;
        /**
         * leftValueType and rightValueType are ints, so they read 0 until set.
         */
        private int leftValueType;
        private String rightValue;
        private int rightValueType;
        private String operator;
        private String functionName;
        private String propertyName;
        private String extra1;
        private String extra2;

        public String getTargetDeviceId() {
            return targetDeviceId;
        }

        public void setTargetDeviceId(String targetDeviceId) {
            this.targetDeviceId = targetDeviceId;
        }

        /**
         * getDeviceId, setDeviceId and getTargetId all use targetDeviceId.
         */
        public String getDeviceId() {
            return targetDeviceId;
        }

        public void setDeviceId(String deviceId) {
            this.targetDeviceId = deviceId;
        }

        public String getTargetId() {
            return targetDeviceId;
        }

        public int getTargetDeviceType() {
            return targetDeviceType;
        }

        public void setTargetDeviceType(int targetDeviceType) {
            this.targetDeviceType = targetDeviceType;
        }

        /**
         * setDeviceType, setLinkDeviceType and setTargetDeviceType all write targetDeviceType.
         * Each getter below that reads it returns the same number, getType, getCode and
         * getDeviceCode included.
         */
        public void setDeviceType(int deviceType) {
            this.targetDeviceType = deviceType;
        }

        public int getLinkDeviceType() {
            return targetDeviceType;
        }

        public void setLinkDeviceType(int linkDeviceType) {
            this.targetDeviceType = linkDeviceType;
        }

        public int getType() {
            return targetDeviceType;
        }

        public int getCode() {
            return targetDeviceType;
        }

        public int getDeviceCode() {
            return targetDeviceType;
        }

        public String getTargetPointName() {
            return targetPointName;
        }

        public void setTargetPointName(String targetPointName) {
            this.targetPointName = targetPointName;
        }

        public String getPointName() {
            return targetPointName;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        /**
         * getFunctionCode and getKey both return leftValue; only setLeftValue changes what they
         * give.
         */
        public String getFunctionCode() {
            return leftValue;
        }

        public String getKey() {
            return leftValue;
        }

        public int getLeftValueType() {
            return leftValueType;
        }

        public void setLeftValueType(int leftValueType) {
            this.leftValueType = leftValueType;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        /**
         * setTargetValue writes rightValue, the same field that setRightValue writes.
         */
        public void setTargetValue(String targetValue) {
            this.rightValue = targetValue;
        }

        public int getRightValueType() {
            return rightValueType;
        }

        public void setRightValueType(int rightValueType) {
            this.rightValueType = rightValueType;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        /**
         * The group id is read from propertyName; there is no separate group field, and
         * setPropertyName is what sets it.
         */
        public String getGroupId() {
            return propertyName;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        /**
         * extra1 is reached under several names: setValueName, setValue, setDisplayValue and
         * setExtra1 all write it. The last write wins, and every matching getter sees the same
         * text.
         */
        public String getValueName() {
            return extra1;
        }

        public void setValueName(String valueName) {
            this.extra1 = valueName;
        }

        public String getValue() {
            return extra1;
        }

        public void setValue(String value) {
            this.extra1 = value;
        }

        public void setDisplayValue(String displayValue) {
            this.extra1 = displayValue;
        }

        public String getUnit() {
            return extra2;
        }

        public void setUnit(String unit) {
            this.extra2 = unit;
        }

        /**
         * Reads extra2, the same field as getUnit, so one value serves as both unit and action
         * state, and setting one replaces the other.
         */
        public String getActionState() {
            return extra2;
        }

        public String getExtra1() {
            return extra1;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        public String getExtra2() {
            return extra2;
        }

        public void setExtra2(String extra2) {
            this.extra2 = extra2;
        }
    }
}
