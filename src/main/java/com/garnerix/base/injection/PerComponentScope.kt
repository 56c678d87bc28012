package com.garnerix.base.injection

import javax.inject.Scope

/**
 * Dagger scope of the older feature components (CategoryComponent, UserComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComponentScope
