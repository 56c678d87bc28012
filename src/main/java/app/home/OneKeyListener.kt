/*
 * Routes gestures on the scene list to the owning fragment, which holds all the state: the adapter
 * data, the rule controller and the view model. An item tap either opens the scene or plays the
 * item's animation and toggles its rule. A child tap always opens the scene. Pull-to-refresh asks
 * the view model to fetch the rule engines again.
 */
package app.home

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.OneKeyFragment
import com.garnerix.base.widgets.FastClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Listener for the one-key scene list: pull-to-refresh reloads the scenes,
 * an item click runs the scene (or opens it when its type is 2), and a
 * child click opens the scene.
 */
class OneKeyListener(private val fragment: OneKeyFragment) :
    OnItemClickListener,
    OnItemChildClickListener,
    OnRefreshListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Returns early when FastClickUtils reports a rapid repeat, so that tap neither opens nor
        // toggles anything.
        if (FastClickUtils.isFastClick()) return
        val data = fragment.adapter.data[position]
        // Type 2 scenes are opened rather than run, and they skip the animation.
        if (data.type == 2) {
            fragment.openScene(data)
            return
        }
        // The animation plays only when the item's iv_anim drawable is an AnimatedVectorDrawable;
        // in every case the rule is still toggled.
        val drawable = view.findViewById<ImageView>(R.id.iv_anim).drawable
        (drawable as? AnimatedVectorDrawable)?.start()
        fragment.ruleController.toggle(data.ruleId)
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The position indexes the fragment's adapter data directly, not the adapter argument.
        fragment.openScene(fragment.adapter.data[position])
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        (fragment.viewModel ).fetchRuleEngines()
    }
}
