/*
 * A Gson type token for parsing an IPCResp that wraps a nullable IPCMsg.
 */
package com.garnerix.camera.ui

import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.camera.bean.IPCMsg
import com.google.gson.reflect.TypeToken

class DormancyTypeToken : TypeToken<IPCResp<IPCMsg?>?>()
