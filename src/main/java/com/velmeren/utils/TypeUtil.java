/*
 * Resolves a generic type argument at runtime, by reflection over an object's class hierarchy.
 */
package com.velmeren.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型类型工具
 */
public class TypeUtil {

    /**
     * 取对象所实现的泛型接口的第 index 个类型参数，例如 new Respose&lt;RoomConfig&gt;(){} 得到 RoomConfig
     */
    public static Type getInterfaceType(Object obj, int index) {
        // Walks from the runtime class up through its superclasses. At each level the first
        // parameterized interface wins over the superclass, whichever interface it is.
        // Object.class is returned when none is found, and index must fall within the found type's
        // arguments.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType) {
                    return ((ParameterizedType) t).getActualTypeArguments()[index];
                }
            }
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                return ((ParameterizedType) sup).getActualTypeArguments()[index];
            }
        }
        return Object.class;
    }
}
