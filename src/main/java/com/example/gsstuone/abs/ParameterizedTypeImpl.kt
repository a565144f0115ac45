/*
 * Describes the generic type List<clz> for Gson, with java.util.List as the raw type and no owner.
 * toBeanList uses it to build List<T>.
 */
package com.example.gsstuone.abs

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(val clz: Class<*>) :
    ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf<Type>(clz)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return MutableList::class.java
    }
}
