package com.garnerix.base.rx

import com.garnerix.base.bean.AylaError

/**
 * 请求异常即 AylaError：code 为服务端或 HTTP 状态码，msg 为提示信息，所以服务端的
 * AylaError 原样传到订阅者
 */
typealias BaseException = AylaError
