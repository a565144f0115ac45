/*
 * Creates and opens the local SQLite database that holds the t_stock table, and implements
 * IStuckDao directly on it, mapping StuckEntity fields to columns by name. Each method gets
 * readableDatabase or writableDatabase itself and catches every Exception, so a failure either
 * returns an empty list or does nothing. Both delete methods close the database afterwards, and
 * the next SQLiteOpenHelper getter call reopens it. StuckDao calls these methods and moves the
 * writes onto an executor.
 */
package com.callerex.gaosil.stuck

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class StuckSQLiteOpenHelper @JvmOverloads constructor(
    context: Context,
    name: String = NAME,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = VERSION,
    errorHandler: DatabaseErrorHandler? = null
) : SQLiteOpenHelper(context, name, factory, version, errorHandler), IStuckDao {
    companion object {
        private const val NAME = "gsl_player_android_sdk_db.db"
        private const val VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase) {
        // SQLiteOpenHelper runs this only when the database file is first created at VERSION;
        // every column is text defaulting to '0', and playStatus and playSpeed have no column.
        val sql = "CREATE TABLE IF NOT EXISTS t_stock  " +
                "(_id integer primary key autoincrement,\n" +
                "stuckStart varchar(64) not null default '0',\n" +
                "status varchar(16) not null default '0',\n" +
                "stuckDuration varchar(64) not null default '0',\n" +
                "currentResource  varchar(64) not null default '0',\n" +
                "netWorkType  varchar(64) not null default '0',\n" +
                "resolution  varchar(64) not null default '0',\n" +
                "timestamp  varchar(64) not null default '0',\n" +
                "duration  varchar(64) not null default '0'\n" +
                ")"
        db.execSQL(sql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    override fun getEntityList(): List<StuckEntity> {
        // Any exception, including a failed open, returns a new empty list, and rows read before
        // the failure are discarded.
        return try {
            val list = ArrayList<StuckEntity>()
            // There is no WHERE or ORDER BY, so every stored record is loaded in one pass.
            val rawQuery = readableDatabase.rawQuery("SELECT *  FROM t_stock", null)
            while (rawQuery.moveToNext()) {
                // playStatus and playSpeed are never read back, so they keep their constructor
                // defaults.
                val entity = StuckEntity()
                entity._id = rawQuery.getInt(rawQuery.getColumnIndex("_id"))
                entity.status = rawQuery.getString(rawQuery.getColumnIndex("status"))
                entity.currentResource = rawQuery.getString(rawQuery.getColumnIndex("currentResource"))
                entity.duration = rawQuery.getString(rawQuery.getColumnIndex("duration"))
                entity.netWorkType = rawQuery.getString(rawQuery.getColumnIndex("netWorkType"))
                entity.resolution = rawQuery.getString(rawQuery.getColumnIndex("resolution"))
                entity.stuckDuration = rawQuery.getString(rawQuery.getColumnIndex("stuckDuration"))
                entity.stuckStart = rawQuery.getString(rawQuery.getColumnIndex("stuckStart"))
                entity.timestamp = rawQuery.getString(rawQuery.getColumnIndex("timestamp"))
                list.add(entity)
            }
            rawQuery.close()
            list
        } catch (e: Exception) {
            ArrayList()
        }
    }

    override fun insert(data: StuckEntity) {
        // Eight fields are written; _id comes from autoincrement, and playStatus and playSpeed are
        // not stored.
        try {
            val writableDatabase = writableDatabase
            val contentValues = ContentValues()
            contentValues.put("currentResource", data.currentResource)
            contentValues.put("duration", data.duration)
            contentValues.put("status", data.status)
            contentValues.put("netWorkType", data.netWorkType)
            contentValues.put("resolution", data.resolution)
            contentValues.put("stuckDuration", data.stuckDuration)
            contentValues.put("timestamp", data.timestamp)
            contentValues.put("stuckStart", data.stuckStart)
            // NETWORK_TYPE is the column SQLite would set to null if the values were empty; a
            // failed insert returns -1, and that result is ignored here.
            writableDatabase.insert("t_stock", StuckTable.NETWORK_TYPE, contentValues)
        } catch (e: Exception) {
        }
    }

    override fun update(data: StuckEntity) {

    }

    override fun delete(data: StuckEntity) {
        try {
            val writableDatabase = writableDatabase
            // Matches by _id only, so an entity still holding the default -1 deletes nothing.
            writableDatabase.delete("t_stock", StuckTable._ID + "=?", arrayOf(data._id.toString()))
            writableDatabase.close()
        } catch (ex: Exception) {
        }
    }

    override fun delete(list: List<StuckEntity>) {
        try {
            val writableDatabase = writableDatabase
            // Runs one DELETE per entity in list order; an exception stops the loop and skips both
            // the remaining entities and the close.
            for (stuckEntity in list) {
                writableDatabase.delete(
                    "t_stock",
                    StuckTable._ID + "=?",
                    arrayOf(stuckEntity._id.toString())
                )
            }
            writableDatabase.close()
        } catch (ex: Exception) {
        }

    }

}
