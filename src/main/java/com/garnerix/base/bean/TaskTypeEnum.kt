package com.garnerix.base.bean

/**
 *
 *@Description: 创建任务类型
 */
enum class TaskTypeEnum {
    /**
     * Declaration order fixes the ordinals, so reordering changes any ordinal-based use.
     */
    DEVICE_CONTROL,//设备控制
    DELAY,//延时

    ONE_KEY_SCENE,//一健场景

    PLAY_MUSIC,//播放音乐
    PLAY_TTS,//播放TTS

    TIMER,//定时器
}
