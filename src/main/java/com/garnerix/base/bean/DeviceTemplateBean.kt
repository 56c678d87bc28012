/*
 * Holds a device's template (its attributes, and its events with their out-params) as parcelable
 * data that can also fill scene pickers. AttributesBean, EventBean and OutParamBean each act as an
 * IAbilityItem: setValue stores the chosen value's display text, read back through icon, and
 * setDefaultValue stores the raw value, read back through description. That selection lives in
 * transient, parcel-ignored fields declared in the class body. Parceling, Gson and data-class
 * equals, hashCode and copy therefore all leave it out, so a copy or a parceled instance starts
 * with no selection.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * 设备物模型：属性（attributes）与事件（events）
 */
@Parcelize
data class DeviceTemplateBean(
    val attributes: MutableList<AttributesBean> = arrayListOf(),
    val events: List<EventBean> = arrayListOf()
) : Parcelable {

    /**
     * 属性。setup 非空时是数值型（范围取值），否则取 values（枚举）或 bitValues（按位取值）。
     * 作为 IAbilityItem 时，icon 是已选值的显示文字，description 是已选的原始值。
     */
    @Parcelize
    data class AttributesBean(
        val code: String = "",
        var displayName: String = "",
        var nickname: String? = null,
        val dataType: Int = ValueTypeEnum.INT.code,
        val setup: SetupBean? = null,
        val values: List<ValueBean>? = null,
        val bitValues: List<BitValue>? = null
    ) : Parcelable, IAbilityItem {

        /**
         * Declared in the body, so two attributes with equal constructor values compare equal even
         * when different values are selected.
         */
        @IgnoredOnParcel
        @Transient
        private var selectedName: String? = null

        @IgnoredOnParcel
        @Transient
        private var selectedValue: String? = null

        /**
         * Returns the values list itself, including null when none was given.
         */
        val value: List<ValueBean>?
            get() = values

        // The user's nickname for the attribute wins over the template name.
        override val name: String
            get() = if (nickname.isNullOrEmpty()) displayName else nickname!!

        override val icon: String?
            get() = selectedName

        override val description: String?
            get() = selectedValue

        /**
         * Only description changes here; icon changes through setValue, so a picker that records
         * both the text and the raw value calls both.
         */
        override fun setDefaultValue(value: String?) {
            selectedValue = value
        }

        override fun setValue(value: String?) {
            selectedName = value
        }

        /**
         * 枚举值
         */
        @Parcelize
        data class ValueBean(
            override val value: String? = null,
            var displayName: String? = null,
            val dataType: Int = ValueTypeEnum.INT.code,
            // 环境信息的数值类型：1 温度，2 湿度，3 PM2.5
            val type: Int = 0
        ) : Parcelable, IAbilitySubItem {

            override val name: String
                get() = displayName ?: ""

            /**
             * Reads and writes the same displayName field, so setting it also changes name; null
             * reads back as an empty name.
             */
            var displayValue: String?
                get() = displayName
                set(value) {
                    displayName = value
                }
        }
    }

    /**
     * 按位取值：bit 为位号，bitLength 为位长度
     */
    @Parcelize
    data class BitValue(
        override val value: String? = null,
        val displayName: String? = null,
        val bit: String? = null,
        val bitLength: String? = null,
        val dataType: String = ValueTypeEnum.INT.code.toString()
    ) : Parcelable, IAbilitySubItem {

        override val name: String
            get() = displayName ?: ""

        /**
         * bitId and bitLabel return bit and bitLength unchanged; both stay strings, so any numeric
         * use needs parsing.
         */
        val bitId: String?
            get() = bit

        val bitLabel: String?
            get() = bitLength
    }

    /**
     * 事件，outParams 是事件带出的参数；fullCode 记录场景里选择时的完整名称
     */
    @Parcelize
    data class EventBean(
        val code: String = "",
        var displayName: String? = null,
        val outParams: List<OutParamBean> = arrayListOf()
    ) : Parcelable, IAbilityItem {

        /**
         * Public and mutable, but transient and parcel-ignored like the selection fields, so it is
         * lost when the event is parceled or copied with copy().
         */
        @IgnoredOnParcel
        @Transient
        var fullCode: String? = null

        @IgnoredOnParcel
        @Transient
        private var selectedName: String? = null

        @IgnoredOnParcel
        @Transient
        private var selectedValue: String? = null

        override val name: String
            get() = displayName ?: ""

        override val icon: String?
            get() = selectedName

        override val description: String?
            get() = selectedValue

        override fun setDefaultValue(value: String?) {
            selectedValue = value
        }

        override fun setValue(value: String?) {
            selectedName = value
        }
    }

    /**
     * 事件参数，value 为可选的枚举值
     */
    @Parcelize
    data class OutParamBean(
        val code: String = "",
        var displayName: String? = null,
        val value: List<AttributesBean.ValueBean> = arrayListOf()
    ) : Parcelable, IAbilityItem {

        /**
         * Behaves like EventBean.fullCode: it is lost on parceling and on copy().
         */
        @IgnoredOnParcel
        @Transient
        var fullCode: String? = null

        @IgnoredOnParcel
        @Transient
        private var selectedName: String? = null

        @IgnoredOnParcel
        @Transient
        private var selectedValue: String? = null

        override val name: String
            get() = displayName ?: ""

        override val icon: String?
            get() = selectedName

        override val description: String?
            get() = selectedValue

        override fun setDefaultValue(value: String?) {
            selectedValue = value
        }

        override fun setValue(value: String?) {
            selectedName = value
        }
    }
}
