/*
 * Hosts the notice list as two MessageFragment pages, one per tabs entry, inside a ViewPager2
 * linked to a TabLayout. A toolbar switches between normal mode and edit mode, and its buttons
 * hand their clicks to NoticeToolbarClickListener; the delete button opens a confirm dialog first.
 * The resulting edit-mode changes come back through messageViewModel.editModeLive, and a
 * PushEventObserver applies them to this screen's views. Pages and events share a tag: the first
 * page uses -1 and the second uses 1.
 */
package com.garnerix.aylahome.ui.push

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.MessageViewModel
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.ext.debouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.google.android.material.tabs.TabLayoutMediator
import app.notice.listener.DeleteDialogClickListener
import app.notice.listener.MessageFragmentListener
import app.notice.listener.NoticeToolbarClickListener

@Route(path = "/app/notice")
class NoticeRecordActivity : BaseActivity() {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Each pair holds the page's id argument (null stands for -1) and its tab title. The order
     * here fixes the page positions that createEditModeEvent and PushEventObserver map back to
     * tags.
     */
    val tabs = listOf(null to "全部", 1 to "收藏")
    val pagerAdapter = MessageFragmentAdapter(this)

    val messageViewModel by lazy {
        ViewModelProvider(this)[MessageViewModel::class.java]
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置标题栏
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            NoticeToolbarClickListener(
                this, 0
            )
        )

        // 设置ViewPager2
        findViewById<ViewPager2>(R.id.viewpager_message).apply {
            // Swiping is off, so the page changes only through the tabs or through setCurrentItem.
            isUserInputEnabled = false
            adapter = pagerAdapter
        }

        // 关联TabLayout和ViewPager2
        TabLayoutMediator(findViewById(R.id.tab_message), findViewById(R.id.viewpager_message), MessageFragmentListener(this)).attach()

        // 按钮点击事件
        findViewById<TextView>(R.id.tv_read).setOnClickListener(NoticeToolbarClickListener(this, 1))

        findViewById<TextView>(R.id.tv_all_select).setOnClickListener(
            NoticeToolbarClickListener(
                this, 2
            )
        )
        findViewById<TextView>(R.id.tv_done).setOnClickListener(NoticeToolbarClickListener(this, 3))
        findViewById<TextView>(R.id.tv_delete).debouncedClick {
            CommonDialog(this).apply {
                hideTitle()
                setMessage("是否确定删除?")
                setMessageTextSize(16f)
                // Inside apply, this is the dialog itself, so the cancel button dismisses the
                // dialog.
                setCancelClickListener(TaggedClickListener(this, TaggedClickListener.DIALOG_DISMISS))
                setConfirmClickListener(DeleteDialogClickListener(this, this@NoticeRecordActivity))
            }.show()
        }

        messageViewModel.editModeLive.observe(
            this,
            PushEventObserver(this, PushEventObserver.TYPE_ACTIVITY_EDIT_MODE)
        )
    }

    fun createEditModeEvent(editModeEnum: EditModeEnum): MessageViewModel.EditModeEvent {
        // Tags the event with the visible page: position 0 gives -1 and any other position gives
        // 1. This matches the id each MessageFragment receives, so only the page on screen acts on
        // the event.
        return MessageViewModel.EditModeEvent(editModeEnum, findViewById<ViewPager2>(R.id.viewpager_message).currentItem.let {
            when (it) {
                0 -> -1
                else -> 1
            }
        })
    }

    inner class MessageFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return MessageFragment().apply {
                arguments = Bundle().apply {
                    // Page 0 gets id -1 because its first value is null, and page 1 gets 1.
                    putInt("id", if (tabs[position].first == null) -1 else tabs[position].first!!)
                }
            }
        }

        override fun getItemCount(): Int = tabs.size
    }

    fun setEditMode(st: Boolean) {
        findViewById<Group>(R.id.group_normal).setVisible(!st)
        findViewById<Group>(R.id.group_edit).setVisible(st)
        findViewById<TextView>(R.id.tv_delete).setVisible(st)
        // The delete button starts disabled on every switch into or out of edit mode.
        // PushEventObserver enables it later on CHOOSE_ALL or DELETE_ENABLE events.
        findViewById<TextView>(R.id.tv_delete).isEnabled = false
    }

    override fun getLayoutId(): Int = R.layout.activity_message_record

    /**
     * 重新进入该页面时，手动设置显示第一个Fragment
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it, then goes back to the first
        // page and asks the adapter to rebind its pages.
        setIntent(intent)
        findViewById<ViewPager2>(R.id.viewpager_message).setCurrentItem(0)
        pagerAdapter.notifyDataSetChanged()
    }
}
