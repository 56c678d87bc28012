/*
 * A function object that does nothing when invoked and returns Unit.
 */
package com.garnerix.aylahome.utils

internal object EmptyCreateGroupAction : () -> Unit {

    override fun invoke() = Unit
}
