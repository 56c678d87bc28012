package com.garnerix.camera.ui

import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.camera.bean.IPCMsg
import com.google.gson.reflect.TypeToken

/** Gson type of the dormancy response. */
class CameraControlActivityGetDormancyType : TypeToken<IPCResp<IPCMsg>>()
