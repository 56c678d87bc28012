/*
 * An empty singleton with no members, state or behavior.
 */
package com.garnerix.base.utils

object GPSUtil {

}
