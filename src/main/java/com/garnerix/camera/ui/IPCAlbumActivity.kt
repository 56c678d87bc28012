/*
 * Queries MediaStore through a cursor loader, turns each row into an IPCAlbumBean, groups the
 * beans by day and shows them in a two-column grid. Each day's items are preceded by a header
 * entry. initView registers this activity as the callback for loader 2, and onCreateLoader builds
 * an AlbumMediaLoader with a filtered selection. Each cursor that onLoadFinished receives replaces
 * the adapter's whole list. onLoaderReset empties the list.
 */
package com.garnerix.camera.ui

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.listeners.AlbumItemClickListener
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.camera.R
import com.garnerix.camera.bean.IPCAlbumBean
import com.garnerix.camera.loader.AlbumMediaLoader
import com.blankj.utilcode.util.TimeUtils
import java.lang.ref.WeakReference

class IPCAlbumActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read in onCreateLoader and cleared in onDestroy; after clearing, get() returns null.
     */
    private val activityRef: WeakReference<IPCAlbumActivity> = WeakReference(this)


    /**
     * Created lazily on first access from initView, so it exists before the loader delivers data.
     */
    internal val albumAdapter: IPCAlbumAdapter by lazy {
        IPCAlbumAdapter(
            contentResolver
        )
    }

    private val loadingDialog by lazy { ProgressLoading.create(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_ipc_album
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.ia_rv_content).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ia_rv_content).adapter = albumAdapter
        // If a loader with id 2 already exists, LoaderManager reuses it and re-delivers its last
        // cursor instead of querying again.
        LoaderManager.getInstance(this).initLoader(2, null, this)
        albumAdapter.setOnItemClickListener(AlbumItemClickListener(this, 0))
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val activity = activityRef.get()
        // Three placeholders in this order: two media_type values and one bucket name, all
        // supplied by AlbumMediaLoader.selectionArgs. The _size>0 clause drops zero-byte entries.
        val selection =
            "(media_type=? OR media_type=?) AND bucket_display_name=? AND _size>0"
        return AlbumMediaLoader(
            activity,
            selection,
            AlbumMediaLoader.selectionArgs
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef.clear()
    }


    /**
     * 媒体文件数据
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data == null) {
            albumAdapter.setNewInstance(null)
        } else {
            // On an empty cursor the first pass throws inside the try, the exception is printed,
            // and moveToNext ends the loop, so the adapter receives an empty list.
            data.moveToFirst()
            val bucketList: MutableList<IPCAlbumBean> =
                mutableListOf<IPCAlbumBean>()
            do {
                // A row whose read throws, such as a null name or MIME type assigned to a non-null
                // String, is logged and skipped while the rest still load.
                try {
                    val mediaId: Long = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns._ID))
                    val name: String = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    val mimeType: String = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                    val time: Long = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                    val duration: Long = data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                    val bucketName: String? = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME))
                    var path = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    val isVideo = mimeType.contains("video")

                    touch(
                        "mediaId: $mediaId ,name:$name , mimeType: $mimeType ," +
                            "time: $time ,duration: $duration ,bucketName: $bucketName"
                    )

                    // On Android 10 and later the DATA path is replaced by a content URI built
                    // from the row id, for example id 42 gives filesUri/42.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = AlbumMediaLoader.filesUri.buildUpon().appendPath(mediaId.toString()).build().toString()
                    }
                    val bean = IPCAlbumBean(mediaId, name, time, path, isVideo, duration)
                    bucketList.add(bean)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } while (data.moveToNext())
            val hashMap:MutableList<IPCAlbumBean> =  mutableListOf()
            // DATE_MODIFIED is in seconds, hence the multiplication by 1000. groupBy keeps keys in
            // first-seen order, so days follow the cursor's order.
            var groupMap = bucketList.groupBy { item ->
                val time = (TimeUtils.millis2String(item.time*1000,"yyyy.MM.dd"))
                time
            }
            groupMap.forEach { entry ->
                val time = entry.key
                // The header entry has id -1 and holds the day string as its name, and it goes
                // before that day's items.
                hashMap.add(IPCAlbumBean(-1L,time,0,"",false,0))
                entry.value.forEach {hashMap.add(it)}
            }
            albumAdapter.setNewInstance(hashMap)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The cursor is about to close, so the adapter must drop the rows built from it.
        albumAdapter.setNewInstance(null)
    }


}
