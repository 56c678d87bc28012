package com.garnerix.base.common

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.garnerix.base.data.net.NetWork
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * 阿里云 OSS 上传：临时凭证由服务端签发，上传到 [bucket] 后取公开地址
 */
class AliOSSUtil {

    companion object {
        /** OSS 服务地址，测试时可改为本地的替身服务 */
        @JvmStatic var endpoint: String = System.getProperty("garnerix.ossEndpoint") ?: "https://oss.example"

        const val bucket = "example-bucket"
    }

    val oss: OSS by lazy {
        OSSClient(Utils.getApp(), endpoint, OSSAuthCredentialsProvider("${NetWork.baseUrl}api/v1/miya/oss/sts"))
    }

    /** 例如 "avatar/<uuid>.jpg" */
    fun generateObjectKey(prefix: String): String = "$prefix/${UUID.randomUUID()}.jpg"

    /** 例如 "<endpoint>/avatar/<uuid>.jpg", where the SDK puts it for an endpoint of the bucket's own domain (presignPublicObjectURL drops the endpoint's port) */
    fun getPublicUrl(objectKey: String): String = "${endpoint.removeSuffix("/")}/$objectKey"
}
