/*
 * Loads all stored stuck records under the StuckTask object lock, either on the calling thread
 * through syncTask or on the executor from ThreadPlatformUtil.newExecutor through asyncTask.
 */
package com.callerex.gaosil.stuck

import com.callerex.gaosil.util.ThreadPlatformUtil
import java.util.concurrent.ThreadPoolExecutor

internal object StuckTask {

    private val stackDao: StuckDao = StuckDao()
    private val executor: ThreadPoolExecutor = ThreadPlatformUtil.newExecutor()

    @Synchronized
    fun syncTask() {
        var entityList = stackDao.getEntityList()
        if (entityList.isEmpty()) {

        }
    }

    fun asyncTask() {
        executor.execute {
            syncTask()
        }
    }

}
