package com.garnerix.user.common

import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * The app's cache: the internal cache directory plus, while external storage is mounted, the
 * external one.
 */
object CacheUtils {

    /**
     * Total size of both cache directories, formatted, e.g. "1.234MB".
     */
    fun getCacheSize(context: Context): String {
        var size = FileUtils.getLength(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += FileUtils.getLength(context.externalCacheDir)
        }
        return ConvertUtils.byte2FitMemorySize(size)
    }

    /**
     * Deletes everything inside [dir], keeping the directory itself; a null dir is ignored.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) return false
        return FileUtils.deleteAllInDir(dir)
    }
}
