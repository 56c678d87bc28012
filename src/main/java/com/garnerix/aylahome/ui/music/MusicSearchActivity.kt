/*
 * Searches songs through the Migu SDK's voice-box search and shows them in a paged list. For a
 * chosen result it can send a play or stop command to the device through CommonApi, or build a
 * play-music task action for a scene. initView reads the "device" extra, sets up the SDK with that
 * device's id and wires the adapter and the refresh and editor listeners. searchMusic queries the
 * page held in pageIndex. Its success callback replaces the list on the first page or appends to
 * it on later pages, updates the load-more state and moves pageIndex on. pageIndex and keyword are
 * internal, so other classes in the module can read or reset them.
 */
package com.garnerix.aylahome.ui.music

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.MusicSearchAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.MediaTypeEnum
import com.garnerix.base.bean.MusicPayloadBean
import com.garnerix.base.bean.MusicPlayStatusBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.noti
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.utils.SceneUtils
import com.rich.czlylibary.bean.Result
import com.rich.czlylibary.bean.SearchSongsForVoiceBox
import com.rich.czlylibary.bean.SongNewVoiceBox
import com.rich.czlylibary.sdk.HttpClientManager
import com.rich.czlylibary.sdk.MiguCzlySDK
import com.rich.czlylibary.sdk.ResultCallback
import kotlinx.android.synthetic.main.activity_music_search.*
import app.listener.EditorActionListener
import app.listener.MusicSearchRefreshListener

class MusicSearchActivity : BaseActivity() {

    /**
     * Created lazily, so no service is built until a play or stop command is first sent.
     */
    private val api by lazy { NetWork.getInstance().createService(CommonApi::class.java) }

    /**
     * Page sent to the search. When it equals FIRST_PAGE the results replace the list, otherwise
     * they are appended. It goes up by one after each successful response, for example from 0 to 1
     * after the first page.
     */
    internal var pageIndex = FIRST_PAGE //页码控制变量，第一页页码为0

    /**
     * The last text passed to searchMusic.
     */
    internal var keyword = ""

    /**
     * Null when the intent has no "device" extra. The SDK is then not configured, and every use of
     * the device id falls back to a default string.
     */
    private var device: DeviceBean? = null

    override fun getLayoutId() = R.layout.activity_music_search

    override fun initView(savedInstanceState: Bundle?) {
        device = intent.getParcelableExtra("device")

        rv_music.layoutManager = LinearLayoutManager(this)
        rv_music.adapter = musicSearchAdapter
        musicSearchAdapter.setEmptyView(R.layout.empty_view_without_top_heigh)
        // The SDK is configured only when a device is present: its id, mode "2" and a 10,000 ms
        // timeout.
        device?.let {
            MiguCzlySDK.getInstance()
                .setSmartDeviceId(it.deviceId2) //设置设备id
                .setDebugMode("2") //设置mgc的sdk的运行模式 1:测试环境，2：线上环境
                .setTimeOutMilliSeconds(1000 * 10)//设置网络超时时间 单位:毫秒
                .init(application)
        }

        input_keyword.setOnEditorActionListener(EditorActionListener(this, 0))
        ms_refresh.hideScaleTask = MusicSearchRefreshListener(this)
        ms_refresh.setOnRefreshListener(MusicSearchRefreshListener(this))
    }

    /**
     * A property initializer, so it runs when the activity is constructed, before initView assigns
     * it to the RecyclerView.
     */
    private val musicSearchAdapter = object : MusicSearchAdapter() {
        override fun onSelectClick(
            item: MusicPlayStatusBean<SongNewVoiceBox>,
            position: Int,
        ) {
            // Empty when there is no device, and that empty id is still sent with the command.
            val sn = device?.deviceId2 ?: ""
            //设备离线，不可下发
            if (AppData.deviceList?.firstOrNull {
                    it.deviceId2 == sn
                }?.isOnline == false) {
                showSnackBar("无法连接到设备")
                return
            }

            val payload = MusicPayloadBean(
                item.data.fullSongs.firstOrNull()?.copyrightId ?: "",
                item.data.name,
                -1,
                if (!item.isPlay) 1 else 0
            )

            val body = AppUtil.buildPropertyBody(MediaTypeEnum.MUSIC, listOf(payload))
            // The row states change only after the request succeeds, so a failed command leaves
            // the list as it was.
            api.sendA6Action(sn, body).requestObservableWithDefaults(
                this@MusicSearchActivity,
                success = {
                    val playIndex = data.indexOfFirst { it.isPlay }
                    val isPlay = item.isPlay
                    //播放  如果播放index不等于-1且不等于当前点击的
                    if (playIndex != -1 && playIndex != position) {
                        data.getOrNull(playIndex)?.apply {
                            this.isPlay = false
                            this.progress = 0
                        }
                        //更新之前播放的
                        notifyItemChanged(playIndex, false)
                        item.isPlay = true
                        notifyItemChanged(position, item.isPlay)
                    } else {
                        item.isPlay = !isPlay
                        notifyItemChanged(position, item.isPlay)
                    }
                    if (payload.playStatus == 1) {
                        showSnackBar("已在所选设备上播放试听")
                    }
                })
        }

        override fun onItemClick(item: MusicPlayStatusBean<SongNewVoiceBox>) {
            //点击条目返回播放音乐动作以创建场景
            if (callingActivity == null) {
                val action = SceneUtils.createTaskAction(
                    TaskTypeEnum.PLAY_MUSIC,
                    item.data.fullSongs.firstOrNull()?.copyrightId ?: "",
                    device?.deviceId2 ?: "'",
                    LinkDeviceEnum.fromCode(device?.cuId ?: 0),
                    item.data.name
                )
                startActivity(
                    IntentExt.createIntent(
                        this@MusicSearchActivity,
                        SceneSettingActivity::class.java,
                        "actions" to listOf(action)
                    )
                )
            } else {
                val intent = Intent().apply {
                    putExtra("actions", SceneUtils.createTaskAction(
                        TaskTypeEnum.PLAY_MUSIC,
                        item.data.fullSongs.firstOrNull()?.copyrightId ?: "",
                        device?.deviceId2 ?: "'",
                        LinkDeviceEnum.fromCode(device?.cuId ?: 0),
                        item.data.name
                    ))
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Stores the keyword and asks for up to 20 online results on page pageIndex with exact search.
     * The results arrive through the callback below.
     */
    fun searchMusic(text: String) {
        this.keyword = text
        HttpClientManager.searchSongsForVoiceBox(
            text,  /*搜索关键词*/
            pageIndex,  /*偏移量pageIndex*/
            20,  /*返回最大行数*/
            2,  /*搜索范围。1：搜索全库资源 2：搜索在线资源*/
            1,  /*搜索策略。需结合第一个参数searchRange使用
                                1：表示精确搜索 2：表示模糊搜索。
                                searchRange=1，当需要精确搜索歌曲名及歌手名时， strategy 设为1
                                searchRange=2，当需要模糊搜索歌曲名及歌手名时->模糊搜索 strategy 设为2
                                searchRange=3，或指定查询资源类型（resourceType，resFormatType）-> 模糊搜索 strategy 设为2
                                searchRange=5,模糊搜索，strategy设为2*/
            1,  /*fullOrLyric
                                1全音，2歌词*/
            1,  /*vipSort
                                1全音资源优先，2音频无损优先，3全曲有无损优先。默认全音*/
            0,  /*ico
                                是否只获取高品质歌曲
                                1:是, 0:否*/
            "",  /*singers
									需要筛选的歌手名称。多名歌手用空格隔开*/
            1,  /*scopeOfSrc
									单音频资源（resourceType = 2且formatType = 30215极光）所属分类过滤
									1:搜索全资源，2:搜索极光精选资源和VIP热歌资源，3:搜索VIP热歌资源*/
            "",
            0,  /*sort
									排序方式
									0:根据类别优先，且名称升序
									1:按歌曲发布时间降序
									2:按歌曲发布时间升序
									3:按热度降序*/
            null,  /*isSurporCopies
									是否支持知识共享（制品汇版权查询使用）*/
            object : ResultCallback {
                override fun onStart() {
                    noti("开始搜索,keyword:$text")
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    noti(errorCode.toString(), errorMsg.toString())
                    // The SDK's code for a device that is not authorised. Other codes only reach
                    // noti.
                    if (errorCode == "999029") {
                        showToast("当前设备未授权")
                    }
                    // Both are finished because a failure can end either a pull-to-refresh or a
                    // load-more.
                    ms_refresh.finishRefresh()
                    ms_refresh.finishLoadMore()
                }

                override fun onSuccess(result: Result?) {
                    result as SearchSongsForVoiceBox?
                    ms_refresh.finishRefresh()
                    val list =
                        result?.searchVoiceBox?.data?.result?.map {
                            MusicPlayStatusBean(it, false)
                        }?.toMutableList()
                    val total = result?.searchVoiceBox?.data?.total ?: 0
                    // The first page always replaces the list, even with a null list, which shows
                    // the empty view. Later pages are appended only when they are non-empty.
                    if (pageIndex == FIRST_PAGE) {
                        musicSearchAdapter.setNewInstance(list)
                        rv_music.scrollToPosition(0)
                    } else if (!list.isNullOrEmpty()) {
                        // The old last index is taken before appending so that row can be
                        // refreshed after the new rows are added.
                        val index = musicSearchAdapter.data.lastIndex
                        musicSearchAdapter.addData(list)
                        musicSearchAdapter.notifyItemChanged(index)
                    }

                    //如果当前的数量少于总数 不改变加载位置
                    if (musicSearchAdapter.data.size >= total) {
                        ms_refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        ms_refresh.setEnableLoadMore(true)
                        ms_refresh.finishLoadMore()
                    }
                    // This runs even when a later page came back empty.
                    pageIndex++
                }

                override fun onFinish() {
                    // The content state is shown after both success and failure.
                    ms_state.showContent()
                }
            }
        )
    }

    companion object {
        /**
         * Index of the first page. Comparing pageIndex to it decides between replacing and
         * appending.
         */
        const val FIRST_PAGE = 0
    }
}
