package helpers

import android.media.MediaScannerConnection
import com.blankj.utilcode.util.Utils
import com.garnerix.camera.ui.CameraControlDelegate
import com.garnerix.camera.utils.FileUtils

/**
 * Snapshot of the live picture into a new photo file of the album; the path the camera wrote.
 */
fun CameraControlDelegate.takeSnapshot(): String? = snapShot(FileUtils.buildPhotoFilePath() + ".jpg")
    .also { MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(it), null, null) }
