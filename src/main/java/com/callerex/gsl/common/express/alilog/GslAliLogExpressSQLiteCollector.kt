/*
 * Persists queued log items in one SQLite table, where an autoincrement key records insertion
 * order and a text column holds each item's serialized form. put appends, peek reads the newest
 * rows back as key-carrying items, remove deletes by those keys, and freeToSize trims the oldest
 * rows. Every operation locks on this instance, opens the database inside use, and logs and then
 * swallows any exception, so a failure shows up only as a shorter or empty result, or as no
 * change.
 */
package com.callerex.gsl.common.express.alilog

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.callerex.gsl.common.util.GslCommonLog

/**
 * 基于 SQLite 数据库的采集器实现
 */
class GslAliLogExpressSQLiteCollector(context: Context) :
    SQLiteOpenHelper(context, "aliexpress.db", null, VERSION),
    GslAliLogExpress.Collector {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table $TABLE_NAME (k INTEGER PRIMARY KEY AUTOINCREMENT,$COLUMN_VAL text)")
    }

    /**
     * Any version change discards every queued row instead of migrating it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE $TABLE_NAME")
        onCreate(db)
    }

    /**
     * Rows come back in descending key order, so the most recently stored items come first; on
     * error, whatever was read before the failure is returned.
     */
    override fun peek(max: Int): List<GslAliLogExpress.Deliverable> {
        val result = mutableListOf<GslAliLogExpress.Deliverable>()
        try {
            synchronized(this) {
                readableDatabase.use {
                    it.query(
                        TABLE_NAME,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "$COLUMN_KEY DESC",
                        "$max"
                    ).use {
                        val cursorK = it.getColumnIndex(COLUMN_KEY)
                        val cursorV = it.getColumnIndex(COLUMN_VAL)
                        while (it.moveToNext()) {
                            result += InternalDeliverable(
                                it.getInt(cursorK),
                                it.getString(cursorV)
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            GslCommonLog.e(e)
        }
        return result
    }

    /**
     * No key is supplied, so the autoincrement column assigns a new key above the existing ones,
     * and the row is added rather than replacing an old one.
     */
    override fun put(deliverable: GslAliLogExpress.Deliverable) {
        val json = deliverable.serialize()
        try {
            synchronized(this) {
                writableDatabase.use {
                    val values = ContentValues()
                    values.put(COLUMN_VAL, json)
                    it.replace(TABLE_NAME, null, values)
                }
            }
        } catch (e: Exception) {
            GslCommonLog.e(e)
        }
    }

    override fun remove(deliverable: List<GslAliLogExpress.Deliverable>) {
        // Only items read back by peek carry a key; any other Deliverable in the list is ignored,
        // and a list with no such items skips the database entirely.
        val deliverables = deliverable.filterIsInstance<InternalDeliverable>()
        if (deliverables.isNotEmpty()) {
            try {
                synchronized(this) {
                    writableDatabase.use {
                        // The where clause is built from the keys: keys 3, 4 and 7 give k in
                        // (3,4,7).
                        it.delete(
                            TABLE_NAME,
                            deliverables.joinToString(
                                separator = ",",
                                prefix = "$COLUMN_KEY in (",
                                postfix = ")"
                            ) { "${it.key}" },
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
                writableDatabase.use {
                    // Deletes the count-minus-size lowest keys, which are the oldest rows. With
                    // 120 rows and size 100, the 20 oldest go; with 80 rows, max(0, -20) gives a
                    // limit of 0 and nothing is deleted.
                    it.execSQL(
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

    companion object {
        private const val VERSION = 1
        private const val TABLE_NAME = "aliexpress"
        private const val COLUMN_KEY = "k"
        private const val COLUMN_VAL = "v"
    }

    /** 持久化后版本，附带一个键值，用于维持处理顺序 */
    private class InternalDeliverable(val key: Int, val data: String) :
        GslAliLogExpress.Deliverable {
        override fun serialize() = data
    }
}
