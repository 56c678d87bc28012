package com.garnerix.base.rx

/**
 * 请求异常：code 为服务端或 HTTP 状态码，msg 为提示信息
 */
class BaseException(val code: Int, val msg: String) : Exception(msg) {
    val errorMsg get() = msg
}
