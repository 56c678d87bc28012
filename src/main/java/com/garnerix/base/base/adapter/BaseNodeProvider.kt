/*
 * Base type that addNodeProvider accepts; it adds nothing to BaseItemProvider.
 */
package com.garnerix.base.base.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider

abstract class BaseNodeProvider<T> : BaseItemProvider<T>()
