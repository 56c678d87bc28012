/*
 * Carries one condition of a device linkage rule: a left value, an operator, a right value and its
 * type, plus the device type and ID it refers to. Part of that data is exposed through
 * IAbilityItem, where the name and icon both return valueName and the description returns
 * rightValue. The class can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the eleven fields in the same order, since a Parcel
 * stores no field names.
 */
package com.garnerix.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * <pre>
 *     desc   : 设备联动规则条目实体类
 * </pre>
 */
public class DeviceRuleItemBean implements Parcelable, IAbilityItem {
    //--硬件的特征属性值
    private String functionName;

    //--APP 的特征属性值
    private String valueName;

    //--设备类型
    private int deviceType;

    //--设备ID
    private String deviceId;

    //--左边值
    private String leftValue;

    //--右边值
    private String rightValue;

    //--运算符
    private String operator;

    //--右边值类型
    private int rightValueType;

    private String iconUrl;

    private String bit;

    private String compareValue;

    public DeviceRuleItemBean() {
    }

    @NonNull
    @Override
    public String getName() {
        return valueName;
    }

    /**
     * Writes rightValue, so the text that getDescription returns is the default set here.
     */
    @Override
    public void setDefaultValue(String defaultValue) {
        rightValue = defaultValue;
    }

    @Override
    public void setValue(String value) {
        valueName = value;
    }

    /**
     * Returns valueName, the same string as getName.
     */
    @Override
    public String getIcon() {
        return valueName;
    }

    @Override
    public String getDescription() {
        return rightValue;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(functionName);
        dest.writeString(valueName);
        dest.writeInt(deviceType);
        dest.writeString(deviceId);
        dest.writeString(leftValue);
        dest.writeString(rightValue);
        dest.writeString(operator);
        dest.writeInt(rightValueType);
        dest.writeString(iconUrl);
        dest.writeString(bit);
        dest.writeString(compareValue);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field to one side only shifts
     * every later read, for example an extra string written before deviceType would make
     * deviceType come from the wrong slot.
     */
    public DeviceRuleItemBean(Parcel source) {
        functionName = source.readString();
        valueName = source.readString();
        deviceType = source.readInt();
        deviceId = source.readString();
        leftValue = source.readString();
        rightValue = source.readString();
        operator = source.readString();
        rightValueType = source.readInt();
        iconUrl = source.readString();
        bit = source.readString();
        compareValue = source.readString();
    }

    public static final Creator<DeviceRuleItemBean> CREATOR = new Creator<DeviceRuleItemBean>() {
        @Override
        public DeviceRuleItemBean createFromParcel(Parcel source) {
            return new DeviceRuleItemBean(source);
        }

        @Override
        public DeviceRuleItemBean[] newArray(int size) {
            return new DeviceRuleItemBean[size];
        }
    };
}
