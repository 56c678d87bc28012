package com.garnerix.user.common

import android.app.Application

/**
 * This is open so an app module can subclass it. Nothing is added to Application.
 */
open class BaseApplication : Application() {
}
