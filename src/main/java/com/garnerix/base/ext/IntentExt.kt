/*
 * Builds an explicit Intent for a target class and copies key/value pairs into its extras,
 * choosing the putExtra overload from each value's runtime type. Both vararg forms forward to the
 * array form, which walks the pairs in order, so a later pair with a repeated key replaces an
 * earlier one. A value of no supported type throws IllegalArgumentException.
 */
package com.garnerix.base.ext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 构建带参数的 Intent，参数按值的类型放入 extras
 */
object IntentExt {

    fun createIntent(context: Context, clazz: Class<*>, vararg extra: Pair<String, Any?>): Intent =
        createIntent(context, clazz, extra)

    /**
     * T::class.java becomes the target class, so the caller names the class only as a type
     * argument.
     */
    inline fun <reified T : Any> createIntent(context: Context, vararg extra: Pair<String, Any?>): Intent =
        createIntent(context, T::class.java, extra)

    /**
     * JvmName keeps this from clashing on the JVM with the vararg overload, whose parameter is
     * also an array of pairs.
     */
    @JvmName("createIntentFromArray")
    fun createIntent(context: Context, clazz: Class<*>, extra: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, clazz)
        // Branches are tried top to bottom, so String goes before CharSequence and Bundle before
        // Parcelable, and a Parcelable or Collection that is also Serializable takes the earlier
        // branch.
        extra.forEach { (key, value) ->
            when (value) {
                // A null value is stored as a null Serializable, so the key is present in the
                // extras with no value.
                null -> intent.putExtra(key, null as Serializable?)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                // ArrayList 可被 getSerializableExtra / getParcelableArrayListExtra / getStringArrayListExtra 读取
                is Collection<*> -> intent.putExtra(key, ArrayList(value))
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // isArrayOf checks the array's declared element class, so an Array<Any>
                    // holding only strings fails all three tests and is put as a Serializable.
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
