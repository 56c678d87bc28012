/*
 * Declares a private, file-scoped lambda that does nothing when invoked.
 */
package com.garnerix.aylahome.utils

private val deleteGroupNoOp = DeleteGroupNoOp@ {}
