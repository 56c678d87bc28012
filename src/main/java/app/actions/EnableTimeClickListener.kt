/*
 * Validates and saves the enable-time window of a scene. An enabled window that is not all-day and
 * crosses midnight is rejected with a toast. Otherwise the timer conditions are checked against a
 * cron expression built from the window: a mismatch opens a conflict dialog, and a pass returns
 * the window as the enableTime extra and closes.
 */
package app.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.garnerix.aylahome.ui.SceneSettingEnableTimeActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.CronExpression
import com.garnerix.base.ext.showToast
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.garnerix.base.widgets.CommonDialog
import app.click.ClickHandler

class EnableTimeClickListener(private val activity: SceneSettingEnableTimeActivity, private val timerConditions: List<BaseSceneBean.Condition>, private val enabled: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        // && binds tighter than ||, so rejection needs the start hour after the end hour, equal
        // hours with the start minute not before the end minute, or an end of 00:00; for example
        // 22:00–06:00, 09:30–09:15 and 08:00–00:00 are all rejected.
        if (!activity.enableTime.isAllDay && enabled && (activity.enableTime.startHour > activity.enableTime.endHour
                || (activity.enableTime.startHour == activity.enableTime.endHour)
                && activity.enableTime.startMinute >= activity.enableTime.endMinute
                || activity.enableTime.endHour == 0
                && activity.enableTime.endMinute == 0)
        ) {
            showToast("本地联动生效时间暂不支持跨日")
        } else {
            // An empty condition list counts as a match.
            val matches = timerConditions.isEmpty() || timerConditions.all {
                CronExpression.matchesSchedule(it.rightValue, BeanObtainCompactUtil.getCronExpression(activity.enableTime))
            }
            // Warn when a timer condition falls outside the chosen enable time
            if (enabled && !matches) {
                val commonDialog = CommonDialog(activity)
                commonDialog.setTitleText("冲突提醒")
                commonDialog.setMessage("当前生效时间不包括设置的定时任务。可能会影响联动的执行。是否确认保存？")
                commonDialog.setCancelText("返回修改")
                commonDialog.setConfirmText("保存")
                // Cancel goes to CommonDialogClickListener type 7, and confirm goes to ClickHandler mode
                // 8.
                commonDialog.setCancelClickListener(CommonDialogClickListener(commonDialog, 7))
                commonDialog.setConfirmClickListener(ClickHandler(commonDialog, activity, 8))
                commonDialog.show()
            } else {
                // A disabled window also lands here, skipping both checks.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("enableTime", activity.enableTime))
                activity.finish()
            }
        }
    }
}
