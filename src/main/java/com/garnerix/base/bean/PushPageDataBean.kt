package com.garnerix.base.bean

/**
 * Only total, current and records are readable outside, and none can be set outside; the other
 * counts show up only through toString, equals and hashCode.
 */
class PushPageDataBean {
    // 总数目
    var total: Int = 0
        private set

    // 当前页大小
    private var size = 0

    // 当前页码
    var current = 0
        private set

    // 总页数
    private var pages = 0

    // 分页数据
    var records: ArrayList<PushRecordBean>? = null
        private set

    override fun toString(): String {
        return "PushPageDataBean(total=" + this.total + ", size=" + this.size + ", current=" + this.current + ", pages=" + this.pages + ", records=" + this.records + ")"
    }

    /**
     * Every field, private ones included, takes part, so pages with equal records but different
     * counts are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushPageDataBean) return false
        if (this.total != other.total) return false
        if (this.size != other.size) return false
        if (this.current != other.current) return false
        if (this.pages != other.pages) return false
        if (this.records != other.records) return false
        return true
    }

    /**
     * Mixes the same five fields as equals with factor 31; null records adds 0.
     */
    override fun hashCode(): Int {
        var result = this.total
        result = 31 * result + this.size
        result = 31 * result + this.current
        result = 31 * result + this.pages
        result = 31 * result + (this.records?.hashCode() ?: 0)
        return result
    }
}
