/*
 * Stateless helpers that build media property payloads, turn raw status, weekday and property
 * codes into display text or values, build device page URLs and pick status drawables. The home id
 * methods share the object's lock and keep the id in AppData. selectDefaultHome reads the
 * persisted default and writes its pick back through setHomeId.
 */
package com.garnerix.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.MediaTypeEnum
import com.garnerix.base.bean.OnlineStatusEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.toJsonRequestBody
import com.blankj.utilcode.util.GsonUtils
import okhttp3.RequestBody

object AppUtil {

    fun <T> buildPayloadJson(mediaTypeEnum: MediaTypeEnum, payload: T): String {
        val content: MutableMap<String, Any?> = HashMap()
        content["version"] = "1.0"
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        content["timestamp"] = System.currentTimeMillis() / 1000
        content[mediaTypeEnum.typeName] = payload
        return GsonUtils.toJson(content)
    }

    /**
     * propertyValue holds the payload JSON as a string, so the body is JSON that contains escaped
     * JSON.
     */
    fun <T> buildPropertyBody(mediaTypeEnum: MediaTypeEnum, payload: T): RequestBody {
        val body = mapOf(
            "propertyCode" to when (mediaTypeEnum) {
                MediaTypeEnum.MUSIC -> "media_name"
                MediaTypeEnum.TTS -> "user_tts"
            },
            "propertyValue" to buildPayloadJson(mediaTypeEnum, payload)
        )
        return GsonUtils.toJson(body).toJsonRequestBody()
    }

    /**
     * Keeps the id in memory as the fallback and persists it under both keys; selectDefaultHome
     * later reads the default key back.
     */
    @Synchronized
    fun setHomeId(homeId: String) {
        AppData.fallbackHomeId = homeId
        AppData.spUtils.put("home_id", homeId, true)
        AppData.spUtils.put("default_home_id", homeId, true)
    }

    @Synchronized
    fun setCurrentHomeId(homeId: String?) {
        AppData.selectedHomeId = homeId
    }


    fun formatWeekdays(weekdays: IntArray): String = when {
        weekdays.size == 7 -> "每天"
        // Only counts and ranges are checked, so [1,1,2,3,4] also reads as workdays; other sets
        // are listed, e.g. [1,3,6] gives 周一,周三,周六, and values outside 1..7 become empty entries.
        weekdays.size == 5 && weekdays.all { it <= 5 } -> "工作日"
        weekdays.size == 2 && weekdays.all { it >= 6 } -> "周末"
        else -> weekdays.joinToString(",") {
            when (it) {
                1 -> "周一"
                2 -> "周二"
                3 -> "周三"
                4 -> "周四"
                5 -> "周五"
                6 -> "周六"
                7 -> "周日"
                else -> ""
            }
        }
    }

    fun randomString(length: Int): String {
        val strBuilder = StringBuilder()
        val wordBuilder = StringBuilder()
        wordBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ").append("abcdefghijklmnopqrstuvwxyz").append("0123456789")
        (0 until wordBuilder.length).forEach {
            strBuilder.append(wordBuilder[it])
        }
        val builder = StringBuilder()
        (1..length).forEach { _ ->
            builder.append(strBuilder.toList().random())
        }
        return builder.toString()
    }

    fun getOnlineStatusText(status: String?): String {
        if (status == null) return "未知"
        return when (status) {
            "ONLINE" -> "在线"
            "PARTLY_ONLINE" -> "部分在线"
            "OFFLINE" -> "离线"
            "0" -> "离线"
            "1" -> "在线"
            "在线" -> "在线"
            "离线" -> "离线"
            "部分在线" -> "部分在线"

            else -> {
                "未知"
            }
        }
    }

    fun buildDeviceUrl(bean: DeviceBean): String {
        // Without both domain and h5Url it falls back to a fixed page, with portal swapped for
        // portalx in the host for ABP nodes.
        if (bean.domain.isNullOrEmpty() || bean.h5Url.isNullOrEmpty()) {
            val url = if (bean.isAbpNode)
                "${"https://portal-h5.example".replace("portal", "portalx")}/?t=${System.currentTimeMillis()}"
            else "https://portal-h5.example/?t=${System.currentTimeMillis()}"
            return url
        }
        // h5Url is appended after the random query parameter, so it follows the query string
        // rather than the host.
        return "https://" + "${bean.domain}?random=${System.currentTimeMillis()}" + bean.h5Url
    }

    fun parseOnlineStatus(status: String?): OnlineStatusEnum {
        if (status == null) return OnlineStatusEnum.UNKNOWN
        // Unlike getOnlineStatusText, this also maps detect to ONLINE.
        return when (status) {
            "ONLINE" -> OnlineStatusEnum.ONLINE
            "PARTLY_ONLINE" -> OnlineStatusEnum.PARTLY_ONLINE
            "OFFLINE" -> OnlineStatusEnum.OFFLINE
            "0" -> OnlineStatusEnum.OFFLINE
            "1" -> OnlineStatusEnum.ONLINE
            "在线" -> OnlineStatusEnum.ONLINE
            "离线" -> OnlineStatusEnum.OFFLINE
            "部分在线" -> OnlineStatusEnum.PARTLY_ONLINE
            "detect" -> OnlineStatusEnum.ONLINE

            else -> {
                OnlineStatusEnum.UNKNOWN
            }
        }
    }

    fun parsePropertyValue(propertyCode: String): Int {
        // Onoff codes use their first character and others their last; a non-digit gives 1, e.g.
        // switch3 gives 3 and power gives 1; an empty code throws NoSuchElementException.
        return if (propertyCode.contains("Onoff")) propertyCode.first().toString().toIntOrNull() ?: 1
        else propertyCode.last().toString().toIntOrNull() ?: 1
    }

    fun getStatusDrawable(ose: OnlineStatusEnum, context: Context): Drawable {
        // OFFLINE and UNKNOWN share the offline layer.
        val state = when (ose) {
            OnlineStatusEnum.ONLINE -> R.id.online
            OnlineStatusEnum.PARTLY_ONLINE -> R.id.partly_online
            else -> R.id.offline
        }
        // The resource must be a layer list holding all three layer ids, or the cast or the lookup
        // fails.
        val ld = ContextCompat.getDrawable(context, R.drawable.shape_point_online) as LayerDrawable

        return ld.findDrawableByLayerId(state)
    }

    @Synchronized
    fun selectDefaultHome(homeList: List<HomeBean>): HomeBean? {
        val defaultHomeId = AppData.spUtils.getString("default_home_id")
        // With no stored match it takes the first home; an empty list returns null and stores an
        // empty id.
        val default = homeList.firstOrNull { it.homeId == defaultHomeId } ?: homeList.firstOrNull()
        AppUtil.setHomeId(default?.homeId.orEmpty())
        return default
    }

}
