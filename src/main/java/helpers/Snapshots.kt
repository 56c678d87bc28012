package helpers

import com.garnerix.camera.ui.CameraControlDelegate
import com.garnerix.camera.utils.FileUtils

/**
 * Snapshot of the live picture into a new photo file of the album; the path the camera wrote.
 */
fun CameraControlDelegate.takeSnapshot(): String? = snapShot(FileUtils.buildPhotoFilePath() + ".jpg")
