/*
 * One listener class whose single target is cast differently for each callback. Refresh, load-more
 * and item clicks expect a MessageFragment, tab configuration expects a NoticeRecordActivity, and
 * the two ExoPlayer listener-set events expect a Player or a MediaMetadata. A caller must pass the
 * target type that its callback expects, or the cast throws ClassCastException.
 */
package app.notice.listener

import android.view.View
import com.garnerix.aylahome.ui.push.MessageFragment
import com.garnerix.aylahome.ui.push.NoticeRecordActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MessageFragmentListener(
    val target: Any
) : OnItemClickListener,
    OnRefreshListener,
    OnLoadMoreListener,
    ListenerSet.Event<Any>,
    TabLayoutMediator.TabConfigurationStrategy,
    ListenerSet.IterationFinishedEvent<Any> {
    /**
     * Resets the page to 1 before loading, so a pull-to-refresh fetches from the first page again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val it = target as MessageFragment
        it.pageHelper.page = 1
        it.loadMessages()
    }

    /**
     * Does not touch the page number; the next page is chosen inside loadMessages and pageHelper.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val it = target as MessageFragment
        it.loadMessages()
    }

    /**
     * Wraps the raw FlagSet in Player.Events so the listener receives the target player with its
     * events.
     */
    override fun invoke(listener: Any, event: FlagSet) {
        val eventEventListener = listener as Player.Listener
        with(target as Player) {
            eventEventListener.onEvents(this, Player.Events(event))
        }
    }

    /**
     * Clicks are ignored while the view model is editing; position indexes the adapter data
     * directly.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val it = target as MessageFragment
        if (!it.messageViewModel.isEditing) {
            it.onItemClick(it.noticeRecordAdapter.data[position], position)
        }
    }

    override fun invoke(listener: Any) {
        val eventEventListener = listener as Player.Listener
        with(target as MediaMetadata) {
            eventEventListener.onMediaMetadataChanged(this)
        }
    }

    /**
     * The tab title is the second element of the pair at the same position in tabs.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val it = target as NoticeRecordActivity
        tab.text = it.tabs[position].second
    }
}
