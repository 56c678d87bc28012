/*
 * Shows the screen for picking how a scene is triggered: a list of three fixed choices, plus a
 * quick-scene entry whose visibility the server decides. initViews first resets the shared
 * SceneUtils flags, then wires the list, its decoration and its click listener, and styles and
 * wires the quick-scene entry. fetchData then asks for the laboratory status and only shows that
 * entry when the switch reads 1. The nested TaskItemDecoration insets every row and paints white
 * rounded cards behind the first row and behind the block of rows that follows it.
 */
package com.garnerix.aylahome.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.ChooseTaskAdapter
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.component.item.MultiItemView
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * The list, the quick-scene entry and the status-bar colour are set up here; the choice itself is
 * handled by the listener classes the views are given.
 */
class ChooseConditionsActivity : BaseActivity() {

    /**
     * Each Triple holds an Int and two display strings that go to the adapter unchanged. The list
     * is lazy, so it is built on first use in initViews.
     */
    private val itemList: ArrayList<Triple<Int, String, String>> by lazy {
        arrayListOf(
            Triple(2131231195, "一键执行", "点击按钮后，打开所有灯光"),
            Triple(2131231166, "设备状态变化时", "投影仪打开时，自动关闭窗帘"),
            Triple(2131231217, "定时", "19:00打开客厅射灯")
        )
    }

                override fun getLayoutId(): Int = 2131492921

                /**
                 * Internal, so other classes in the same module can reach the adapter through the
                 * activity.
                 */
                internal val adapter = ChooseTaskAdapter()

                override fun initViews(savedInstanceState: Bundle?) {
                    // Clears state left in SceneUtils by earlier screens, so each pass through
                    // this screen starts with enabled false, no scene name and AUTO_RUN as the
                    // rule type.
                    SceneUtils.enabled = false
                    SceneUtils.sceneName = ""
                    SceneUtils.ruleType = RuleTypeEnum.AUTO_RUN

                    findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(TaskItemDecoration())
                    findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
                    // toMutableList copies the entries, so changes the adapter makes to its list
                    // never touch itemList.
                    adapter.setNewInstance(itemList.toMutableList<Any>())

                    adapter.setOnItemClickListener(MultiActionClickListener(this, 0))

                    // Only the two top corners get a 24dp radius and the bottom stays square; the
                    // fill is plain white.
                    findViewById<MultiItemView>(R.id.item_quick_scene).background = MaterialShapeDrawable().apply {
                        shapeAppearanceModel = ShapeAppearanceModel.builder()
                            .setTopLeftCornerSize(24.dpToPx().toFloat())
                            .setTopRightCornerSize(24.dpToPx().toFloat())
                            .build()
                        fillColor = ColorStateList.valueOf(Color.WHITE)
                    }

                    // Clears enabled again, because a list choice may have set it to true before
                    // the user came back to this screen.
                    findViewById<MultiItemView>(R.id.item_quick_scene).setOnClickListener {
                        SceneUtils.enabled = false
                        startActivity(
                            IntentExt.createIntent(this, ChooseAdapterActivity::class.java, arrayOf<Pair<String, Any?>>())
                        )
                    }
                }

                /**
                 * Built once, while the activity object is constructed, so it already exists when
                 * fetchData runs.
                 */
                private val apiService = NetWork.instance.createService(CommonApiService::class.java)

                @SuppressLint("NotifyDataSetChanged")
                override fun fetchData() {
                    // Only success is handled here, and failures leave the entry as it was. The
                    // lifecycle owner ties the request to this activity.
                    requestObservableWithDefaults(
                        apiService.getLaboratoryStatus(),
                        lifecycleOwner = this,
                        onSuccess = { resp ->
                            val laboratoryStatus =
                                resp.data as Map<String, Int?>
                            val speedMatchScene =
                                laboratoryStatus["speed_match_scene"]
                            // The quick scene entry is shown only when speed_match_scene is 1
                            findViewById<MultiItemView>(R.id.item_quick_scene).setVisible(
                                speedMatchScene == 1
                            )
                        }
                    )
                }

                override fun setupStatusBar() {
                    super.setupStatusBar()
                    // Runs after the base setup, so this colour replaces any status-bar colour set
                    // there.
                    BarUtils.setStatusBarColor(this, getColor(2131099720), false)
                }

                /**
                 * The offsets leave 20dp of margin on both sides of each row. onDraw then fills
                 * the rows' own bounds, which are not inset by the offsets, so the white cards sit
                 * inside those margins.
                 */
                class TaskItemDecoration : RecyclerView.ItemDecoration() {
                    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.WHITE
                    }

                    private val cornerRadius = 8.dpToPx().toFloat()

                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Only layout position 0 gets vertical space. The 16dp below it is the gap
                        // between the two cards; later rows get no top or bottom offset, so they
                        // touch and read as one block.
                        val position = parent.getChildLayoutPosition(view)
                        if (position == 0) {
                            outRect.top = 17.dpToPx()
                            outRect.bottom = 16.dpToPx()
                        }
                        outRect.left = 20.dpToPx()
                        outRect.right = 20.dpToPx()
                    }

                    /**
                     * Runs before the children draw, so the white shapes sit behind the rows. It
                     * indexes the attached child views, not adapter positions. For three attached
                     * rows the first rect is row 0's bounds, and the second spans from row 1's top
                     * to row 2's bottom, giving one card with 8dp corners.
                     */
                    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                        // Draw rounded corners for the first item
                        val firstChild = parent.getChildAt(0)
                        val firstRect = RectF(
                            firstChild.left.toFloat(),
                            firstChild.top.toFloat(),
                            firstChild.right.toFloat(),
                            firstChild.bottom.toFloat()
                        )
                        c.drawRoundRect(
                            firstRect.left,
                            firstRect.top,
                            firstRect.right,
                            firstRect.bottom,
                            cornerRadius,
                            cornerRadius,
                            paint
                        )

                        // Draw one rounded background from the second item down to the last item
                        val second = parent.getChildAt(1)
                        val last = parent.getChildAt(parent.childCount - 1)

                        val lastRect = RectF(
                            second.left.toFloat(),
                            second.top.toFloat(),
                            second.right.toFloat(),
                            last.bottom.toFloat()
                        )
                        c.drawRoundRect(
                            lastRect.left,
                            lastRect.top,
                            lastRect.right,
                            lastRect.bottom,
                            cornerRadius,
                            cornerRadius,
                            paint
                        )
                    }
                }

      /**
       * Compile-time constant 0, reachable as ChooseConditionsActivity.DEFAULT_VALUE without an
       * instance.
       */
      companion object {
                const val DEFAULT_VALUE = 0
            }
}
