/*
 * Declares read, insert, update and delete operations over stored StuckEntity records.
 */
package com.callerex.gaosil.stuck

internal interface IStuckDao {

    fun getEntityList(): List<StuckEntity>
    fun insert(data: StuckEntity)
    fun update(data: StuckEntity)
    fun delete(data: StuckEntity)
    fun delete(list: List<StuckEntity>)
}
