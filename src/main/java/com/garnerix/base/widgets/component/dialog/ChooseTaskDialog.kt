/*
 * Presents a list of task types a rule can run, and decides in initViews which entries to show
 * from showExtra, isEditMode, ruleType and the device lists in AppData. Edit mode builds a fresh
 * list of device control plus an optional timer; otherwise the five-entry taskTypes list is pruned
 * in place. The resulting list goes to ChooseTaskAdapter, which creates each row as a
 * MultiItemView in code and fills its icon, title and description.
 */
package com.garnerix.base.widgets.component.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.bean.TaskTypeBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.shape.ShapeAppearanceModel

class ChooseTaskDialog(context: Context) : BaseDialog(context) {


    companion object {
        const val DEFAULT_CODE = 0

    }

    /**
     * These three flags are read only in initViews, so they must be set before it runs to have any
     * effect.
     */
    var showExtra = false
    var isEditMode = false
    var ruleType = RuleTypeEnum.AUTO_RUN

    internal val adapter = ChooseTaskAdapter()
    /**
     * Non-edit mode removes entries from this list itself, so removals stay for the life of the
     * dialog; TIMER never appears here.
     */
    private val taskTypes = mutableListOf(
        TaskTypeBean(
            iconSource = R.drawable.icon_device_control,
            title = "控制设备",
            desc = "例如:打开卧室的空调",
            taskType = TaskTypeEnum.DEVICE_CONTROL
        ),
        TaskTypeBean(
            iconSource = R.drawable.icon_clock,
            title = "延时联动",
            desc = "例如:5秒后打开卧室的空调",
            taskType = TaskTypeEnum.DELAY
        ), TaskTypeBean(
            iconSource = R.drawable.icon_one_scene,
            title = "选择已有一键执行场景",
            desc = "例如:打开观影模式",
            taskType = TaskTypeEnum.ONE_KEY_SCENE
        ),
        TaskTypeBean(
            iconSource = R.drawable.icon_play_music,
            title = "播放音乐",
            desc = "例如:播放某歌曲",
            taskType = TaskTypeEnum.PLAY_MUSIC
        ),
        TaskTypeBean(
            iconSource = R.drawable.icon_play_tts,
            title = "语音播报文本",
            desc = "例如:已执行完毕,主人",
            taskType = TaskTypeEnum.PLAY_TTS
        )
    )

    override fun initViews(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(true)
        findViewById<RecyclerView>(R.id.rv_task).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_task).adapter = adapter
        if (isEditMode) {
            // Shadows the field, so edit mode starts from a fresh list holding only device control
            // and leaves the field untouched.
            val taskTypes = arrayListOf(
                TaskTypeBean(
                    iconSource = R.drawable.icon_device_control,
                    title = "控制设备",
                    desc = "例如:打开卧室的空调",
                    taskType = TaskTypeEnum.DEVICE_CONTROL
                )
            )
            // The timer entry needs showExtra and a non-null, non-empty nestedDevices; a null list
            // compares as not true.
            if (showExtra && AppData.nestedDevices?.isNotEmpty() == true) {
                taskTypes.add(
                    TaskTypeBean(
                        iconSource = R.drawable.icon_timing,
                        title = "定时",
                        desc = "例如:19:00打开客厅射灯",
                        taskType = TaskTypeEnum.TIMER
                    )
                )
            }
            adapter.setNewInstance(taskTypes)
        } else {
            // Worked case: showExtra true with ruleType ONE_KEY leaves device control and delay.
            // With showExtra false, ruleType AUTO_RUN and online devices present, all five remain.
            if (showExtra) {
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.ONE_KEY_SCENE
                }
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.PLAY_MUSIC
                }
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.PLAY_TTS
                }
            }
            if (ruleType == RuleTypeEnum.ONE_KEY) {
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.ONE_KEY_SCENE
                }
            }
            // True when onlineDevices is null or empty, so the music and speech entries need at
            // least one online device.
            if (AppData.onlineDevices?.isNotEmpty() != true) {
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.PLAY_MUSIC
                }
                taskTypes.removeAll {
                    it.taskType == TaskTypeEnum.PLAY_TTS
                }

            }
            adapter.setNewInstance(taskTypes)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_task
    }

    internal class ChooseTaskAdapter : ComponentAdapter<TaskTypeBean>() {

        /**
         * One shape model instance is handed to every row created below.
         */
        private val  left = ShapeAppearanceModel()

        override fun convert(holder: BaseViewHolder, item: TaskTypeBean) {
            val taskTypeBean = item
            // The cast holds because createItemView builds every row as a MultiItemView.
            with(holder.itemView as MultiItemView) {
                loadLeftImage(taskTypeBean.iconSource)
                title = taskTypeBean.title
                content = taskTypeBean.desc
            }
        }

        override fun createItemView(parent: ViewGroup, viewType: Int): View {
            val itemView = MultiItemView(parent.context)
            itemView.leftShapeAppearanceModel = left
            itemView.setPadding(32.dpToPx(), 0, 32.dpToPx(), 0)
            return itemView
        }


    }
}
