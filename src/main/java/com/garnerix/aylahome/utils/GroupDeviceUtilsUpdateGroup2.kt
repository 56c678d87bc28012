package com.garnerix.aylahome.utils
