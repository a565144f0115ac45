/*
 * Merges two lists, each already sorted by the comparator, into one sorted LinkedList in a single
 * pass.
 */
package com.callerex.gsl.utils

import java.util.Comparator
import java.util.LinkedList

/**
 * 有序集合
 */
fun <T> orderListMerge(a: List<T>, b: List<T>, compiler: Comparator<T>): LinkedList<T> {
    // An empty side returns a copy of the other, which also avoids next() on an empty iterator.
    if (a.isEmpty()) {
        return LinkedList(b)
    }
    if (b.isEmpty()) {
        return LinkedList(a)
    }

    val result = LinkedList<T>()

    // 将流转换为迭代器
    val aIt = a.iterator()
    val bIt = b.iterator()

    // 循环接收值,直到某个流中的值被合并完成
    var av = aIt.next()
    var bv = bIt.next()
    // Once one list runs out, the other's held value is added first, and the loops below then copy
    // what remains of it.
    while (true) {
        // Ties go to b first: a=[1,3], b=[1,2] yields b's 1, then a's 1, then 2, then 3.
        if (compiler.compare(av, bv) < 0) {
            result.add(av)

            if (aIt.hasNext()) {
                av = aIt.next()
            } else {
                // a 迭代完毕
                result.add(bv)
                break
            }
        } else {
            result.add(bv)
            if (bIt.hasNext()) {
                bv = bIt.next()
            } else {
                // b 迭代完毕
                result.add(av)
                break
            }
        }
    }
    // 接收未迭代完毕的流中的数据
    while (aIt.hasNext()) {
        result.add(aIt.next())
    }
    while (bIt.hasNext()) {
        result.add(bIt.next())
    }

    return result
}
