package com.garnerix.camera.bean

/**
 * @description :  绑定相机结果
 */
class BindDeviceResult
