/*
 * Keeps serialized deliverables as text rows in one SQLite table whose autoincrement key records
 * insertion order, so the table works as a queue. put appends rows, peek returns the newest ones,
 * remove deletes the rows peek returned by key, and freeToSize trims the oldest rows. Every
 * operation holds this instance's lock and closes the database after its block. Exceptions are
 * logged and swallowed, so a failure shows up as an empty or partial list, or as a no-op.
 */
package com.callerex.gsl.common.express

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.callerex.gsl.common.util.GslCommonLog

internal class GslExpressSQLiteCollector(context: Context) :
    SQLiteOpenHelper(context, "express.db", null, VERSION), GslExpress.Collector {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keys only grow and are not reused, so key order equals insertion order.
        // peek and freeToSize rely on that order.
        db.execSQL("create table $TABLE_NAME ($COLUMN_KEY INTEGER PRIMARY KEY AUTOINCREMENT,$COLUMN_VAL text)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade discards every queued row and recreates the table empty.
        db.execSQL("DROP TABLE $TABLE_NAME")
        onCreate(db)
    }

    override fun peek(max: Int): List<GslExpress.Deliverable> {
        val deliverables = mutableListOf<GslExpress.Deliverable>()
        try {
            // Locking on this serializes all database access by this instance, since each call
            // opens the database and closes it again.
            synchronized(this) {
                readableDatabase.use { db ->
                    db.query(
                        TABLE_NAME,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "$COLUMN_KEY DESC",
                        max.toString()
                    ).use { cursor ->
                        val keyIndex = cursor.getColumnIndex(COLUMN_KEY)
                        val valIndex = cursor.getColumnIndex(COLUMN_VAL)
                        // The query orders by key descending and limits to max, so keys 1 to 5
                        // with max 3 yield 5, 4, 3.
                        while (cursor.moveToNext()) {
                            val key = cursor.getInt(keyIndex)
                            val value = cursor.getString(valIndex)
                            deliverables.add(InternalDeliverable(key, value))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            GslCommonLog.e(e)
        }
        // After an exception, the list holds any rows read before the failure, possibly none.
        return deliverables
    }

    override fun remove(deliverable: List<GslExpress.Deliverable>) {
        // Only rows from peek carry a key, so any other deliverable is ignored. When none remain,
        // the database is not touched at all.
        val deliverables = deliverable.filterIsInstance<InternalDeliverable>()
        if (deliverables.isNotEmpty()) {
            try {
                synchronized(this) {
                    writableDatabase.use { db ->
                        db.delete(TABLE_NAME,
                            deliverables.joinToString(",", "$COLUMN_KEY in (", ")") {
                                it.key.toString()
                            },
                            null
                        )
                    }
                }
            } catch (e: Exception) {
                GslCommonLog.e(e)
            }
        }
    }

    override fun freeToSize(size: Int) {
        try {
            synchronized(this) {
                // With 120 rows and size 100, the subquery selects the 20 smallest keys and
                // deletes them. When the count is at or below size, max(0, …) makes the limit 0
                // and nothing is deleted.
                writableDatabase.use { db ->
                    db.execSQL(
                        """
                        delete from $TABLE_NAME where $COLUMN_KEY in (
                            select $COLUMN_KEY from $TABLE_NAME order by $COLUMN_KEY limit 0,max(0,(
                                select count($COLUMN_KEY) from $TABLE_NAME
                            )-$size)
                        )
                    """
                    )
                }
            }
        } catch (e: Exception) {
            GslCommonLog.e(e)
        }
    }

    override fun put(deliverable: GslExpress.Deliverable) {
        val data = deliverable.serialize()
        try {
            synchronized(this) {
                writableDatabase.use { db ->
                    val values = ContentValues()
                    values.put(COLUMN_VAL, data)
                    // No key is given, so autoincrement assigns a new one and each put adds a row,
                    // even for identical data.
                    db.replace(TABLE_NAME, null, values)
                }
            }
        } catch (e: Exception) {
            GslCommonLog.e(e)
        }
    }

    /**
     * Pairs a row's key with its stored text, and serialize returns that text unchanged.
     */
    private class InternalDeliverable(
            val key: Int,
            val data: String
    ) : GslExpress.Deliverable {
        override fun serialize(): String {
            return data
        }
    }

    companion object {
        private const val TABLE_NAME = "express"
        private const val COLUMN_KEY = "k"
        private const val COLUMN_VAL = "v"
        private const val VERSION = 1
    }
}
