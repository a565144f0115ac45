/*
 * Wraps StuckSQLiteOpenHelper behind IStuckDao. Inserts and deletes run as tasks on the shared
 * ThreadPlatformUtil executor, while reads run on the caller's thread.
 */
package com.callerex.gaosil.stuck

import com.callerex.gaosil.util.BasePlatformUtil
import com.callerex.gaosil.util.GslPlayerLog
import com.callerex.gaosil.util.ThreadPlatformUtil
import java.util.concurrent.ThreadPoolExecutor

internal class StuckDao : IStuckDao {

    private val executor: ThreadPoolExecutor = ThreadPlatformUtil.EXECUTOR
    private val liteOpenHelper: StuckSQLiteOpenHelper = StuckSQLiteOpenHelper(BasePlatformUtil.context())
    override fun getEntityList(): List<StuckEntity> {
        return liteOpenHelper.getEntityList()
    }

    override fun insert(data: StuckEntity) {
        // Returns at once; the row is logged and written later, so a read made right after this
        // call may not see it yet.
        executor.execute {
            GslPlayerLog.e(data.toString())
            liteOpenHelper.insert(data)
        }
    }

    override fun update(data: StuckEntity) {
    }

    override fun delete(data: StuckEntity) {
        executor.execute {
           liteOpenHelper.delete(data)
        }
    }

    override fun delete(list: List<StuckEntity>) {
        executor.execute {
            liteOpenHelper.delete(list)
        }
    }

}
