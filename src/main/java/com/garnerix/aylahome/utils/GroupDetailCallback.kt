package com.garnerix.aylahome.utils

// Default no-op callback.
private fun handleGroupDetailSuccess(groupJson: String) {
}
