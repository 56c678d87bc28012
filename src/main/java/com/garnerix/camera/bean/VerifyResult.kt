/*
 * Empty class with no state or behavior, so two instances are equal only if they are the same
 * object.
 */
package com.garnerix.camera.bean

class VerifyResult {
}
