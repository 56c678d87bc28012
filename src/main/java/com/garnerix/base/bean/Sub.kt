/*
 * Holds an id, a name and a SubNode list, compared by value.
 */
package com.garnerix.base.bean

data class Sub (val id: Int,
                val name: String,
                val node: List<SubNode>)
