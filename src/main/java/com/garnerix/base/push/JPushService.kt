/*
 * Subclass of the JPush common service with no added behaviour.
 */
package com.garnerix.base.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
