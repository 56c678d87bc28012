/*
 * Marker interface that declares no members.
 */
package com.garnerix.base.bean

interface IGroupResource
