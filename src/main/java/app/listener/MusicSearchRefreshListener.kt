/*
 * Connects pull-to-refresh and load-more gestures on the music search screen to its search call.
 * Load-more searches again with the current page state, while refresh restarts from page 0 or,
 * with an empty keyword, just ends the refresh animation.
 */
package app.listener

import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.garnerix.base.widgets.component.input.InputView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MusicSearchRefreshListener(val activity: MusicSearchActivity) : OnRefreshListener,
    OnLoadMoreListener {
    override fun onLoadMore(layout: RefreshLayout) {
        // pageIndex is left unchanged here, unlike in refresh.
        activity.searchMusic(activity.keyword)
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Emptiness is judged on the input field's text, while the search itself uses
        // activity.keyword.
        val keyword = activity.findViewById<InputView>(R.id.input_keyword).text
        // Nothing to search for without a keyword
        if (keyword.isEmpty()) {
            // Ending the refresh is needed so that the indicator does not spin with no search
            // running.
            activity.findViewById<com.garnerix.base.widgets.RefreshLayout>(R.id.ms_refresh).finishRefresh()
        } else {
            activity.pageIndex = 0
            activity.searchMusic(activity.keyword)
        }
    }
}
