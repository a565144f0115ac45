/*
 * Buffers posted items and hands them to a worker in batches on one background thread. post
 * schedules a Collector.put on a lazily started HandlerThread. A self-rescheduling Runnable on
 * that thread peeks up to handleThreshold items and passes them to Worker.deliver. It removes them
 * from the Collector only when delivery returns true, then reposts itself after collectCycle. When
 * a cycle finds the Collector empty and no delivery has happened for longer than releaseIdle, the
 * thread is quit, and the next post starts a new one.
 */
package com.callerex.gsl.common.express.alilog

import android.os.Handler
import android.os.HandlerThread
import com.callerex.gsl.common.util.GslCommonLog

interface GslAliLogExpress {

    fun post(data: Deliverable)

    /**
     * Lets callers use GslAliLogExpress.post directly, forwarding to the delegate; until
     * setDelegate has been called, each post only logs an error and the data is dropped.
     */
    companion object : GslAliLogExpress {

        private const val LOG_TAG = "GSL数据快递"
        private var delegate: GslAliLogExpress? = null
        // Replaces any earlier delegate; the last call wins.
        fun setDelegate(express: GslAliLogExpress) {
            delegate = express
        }

        override fun post(data: Deliverable) {
            if (delegate != null) {
                delegate!!.post(data)
            } else {
                GslCommonLog.e { "$LOG_TAG 未初始化" }
            }
        }
    }

    interface Deliverable {
        fun serialize(): String
    }

    /**
     * Storage the delivery loop drains: peek must return items in order without removing them, and
     * remove drops exactly the batch that was delivered.
     */
    interface Collector {


        fun freeToSize(size: Int)

        /**
         * 加入数据
         *
         */
        fun put(deliverable: Deliverable)

        /**
         * 按顺序取出max条数据
         *
         */
        fun peek(max: Int): List<Deliverable>

        /**
         * 从所有数据中移除指定一组数据
         * 实现类要注意优化此方法
         *
         */
        fun remove(deliverable: List<Deliverable>)

    }


    /**
     * deliverable() is asked before every batch, and false ends the current cycle without touching
     * the Collector. deliver returning true removes the batch, while false or an exception keeps
     * it for the next cycle.
     */
    interface Worker {

        fun deliverable(): Boolean

        /**
         * 处理数据回调
         *
         */
        @Throws
        fun deliver(data: List<Deliverable>): Boolean

    }

    class Builder {

        companion object {
            /**
             * Times are in milliseconds, so the cycle and the idle limit both default to 60000 ms.
             */
            private const val DEFAULT_COLLECT_CYCLE = 60 * 1000L
            private const val DEFAULT_HANDLE_THRESHOLD = 50
            private const val DEFAULT_RELEASE_IDLE = 60 * 1000L
            private const val DEFAULT_FREE_TO_SIZE = 5 * 1000
        }

        private var collectCycle: Long = DEFAULT_COLLECT_CYCLE
        private var handleThreshold: Int = DEFAULT_HANDLE_THRESHOLD
        private var releaseIdle: Long = DEFAULT_RELEASE_IDLE
        /**
         * Both must be set before build, otherwise reading them in GslExpressImpl's init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var collector: Collector
        private lateinit var worker: Worker
        private var freeToSize: Int = DEFAULT_FREE_TO_SIZE


        fun setCollectCycle(value: Long): Builder {
            this.collectCycle = value
            return this
        }

        fun setHandleThreshold(value: Int): Builder {
            this.handleThreshold = value
            return this
        }

        fun setReleaseIdle(value: Long): Builder {
            this.releaseIdle = value
            return this
        }

        fun setCollector(value: Collector): Builder {
            this.collector = value
            return this
        }

        fun setWorker(value: Worker): Builder {
            this.worker = value
            return this
        }

        fun setFreeToSize(value: Int): Builder {
            this.freeToSize = value
            return this
        }

        /**
         * Each call creates a new instance that starts its own background thread during
         * construction.
         */
        fun build(): GslAliLogExpress {
            return GslExpressImpl(this)
        }

        private class GslExpressImpl(builder: Builder) : GslAliLogExpress {

            private val collectCycle: Long
            private val handleThreshold: Int
            private val releaseIdle: Long
            val collector: Collector
            private val worker: Worker
            private var freeToSize: Int

            private var expressAction: Runnable? = null
            private var expressThread: ExpressThread? = null

            init {
                // Values are copied, so changing the Builder after build has no effect on this
                // instance.
                collectCycle = builder.collectCycle
                handleThreshold = builder.handleThreshold
                releaseIdle = builder.releaseIdle
                collector = builder.collector
                worker = builder.worker
                freeToSize = builder.freeToSize

                GslCommonLog.e { "GSL数据快递 GslExpressImpl初始化调用 ${this}" }

                //启动快递员，并将缓存释放到freeToSize
                notifyExpressThread {
                    // This lambda does not call post, so the trim runs on the constructing thread,
                    // right after the thread has started and the first delivery cycle has been
                    // queued.
                    collector.freeToSize(freeToSize)
                }


            }


            override fun post(data: Deliverable) {
                // Only the scheduling is guarded here; put itself runs later on the background
                // thread, outside this runCatching.
                runCatching {
                    notifyExpressThread {
                        /*
                        Collector.put若有异步，则将 GslCommonLog.d 放到异步回调中，
                        这样可以保证打印的更准确
                         */
                        post {
                            collector.put(data)
                            GslCommonLog.d { "$LOG_TAG 数据缓存成功: $data" }
                        }
                    }
                }

            }

            /**
             * The action runs on the calling thread with the ExpressThread as receiver, so work
             * reaches the background thread only through its post methods. Thread creation is
             * checked again under the instance lock, the same lock restExpressThread takes.
             */
            private inline fun notifyExpressThread(action: ExpressThread.() -> Unit) {

                //快递员-单例
                val thread = expressThread ?: synchronized(this) {
                    expressThread ?: kotlin.run {
                        GslCommonLog.d { "$LOG_TAG notifyExpressThread" }

                        //养快递员
                        val et = ExpressThread()
                        expressThread = et
                        // start must precede the first post, because the lazy Handler needs this
                        // thread's Looper.
                        et.start()

                        //雇佣快递到家快递员，开始工作
                        val action_ = createExpressAction()
                        // Stored so the running action can tell whether it is still the current
                        // one before rescheduling.
                        expressAction = action_
                        //派-快递到家快递员做事
                        et.post(action_)

                        et
                    }
                }
                thread.action()
            }

            /**
             * Clearing expressAction first stops the running cycle from reposting itself in its
             * finally block. quit then ends the looper, and the next notifyExpressThread builds a
             * fresh thread and action.
             */
            private fun restExpressThread() {
                GslCommonLog.d { "$LOG_TAG restExpressThread" }
                //解雇快递到家快递员
                expressAction = null
                //解雇快递员
                expressThread?.let {
                    synchronized(this) {
                        expressThread?.let {
                            expressThread!!.quit()
                            expressThread = null
                        }
                    }
                }
            }

            private fun createExpressAction(): Runnable {
                return object : Runnable {

                    /**
                     * Starts at creation, so a new thread runs for at least releaseIdle before it
                     * can be released, even if nothing arrives.
                     */
                    private var lastDeliverTime: Long = System.currentTimeMillis()

                    override fun run() {
                        // Measured once per run, before any delivery in this cycle. For example, a
                        // last delivery at 10000 ms and a run at 75000 ms give an idle of 65000,
                        // above the default 60000.
                        val idle: Long = System.currentTimeMillis() - lastDeliverTime
                        GslCommonLog.d { "$LOG_TAG 例行检测 idle($idle)" }
                        try {
                            // Release happens only if the very first peek of a cycle is empty. A
                            // cycle that drained items keeps the thread, for example 120 items
                            // taken as batches of 50, 50 and 20 before an empty peek.
                            var isFirst = true
                            // If the worker is not ready the loop never runs, so the thread is not
                            // released in that cycle however long it has idled.
                            while (worker.deliverable()) {
                                val cont = collector.peek(handleThreshold)
                                if (cont.isEmpty()) {
                                    //清空快递的快递员休息
                                    if (isFirst && idle > releaseIdle) {
                                        restExpressThread()
                                    }
                                    break
                                }
                                isFirst = false

                                GslCommonLog.d { "$LOG_TAG 准备处理数据, idle($idle), cont(${cont.size})" }
                                try {
                                    if (worker.deliver(cont)) {
                                        collector.remove(cont)
                                        lastDeliverTime = System.currentTimeMillis()
                                        GslCommonLog.d { "$LOG_TAG 数据处理成功, idle($idle), cont(${cont.size})" }
                                    } else {
                                        // A failed delivery also resets the idle clock, and the
                                        // batch stays in the Collector to be retried next cycle.
                                        lastDeliverTime = System.currentTimeMillis()
                                        GslCommonLog.d { "$LOG_TAG 数据处理失败, idle($idle), cont(${cont.size})" }
                                        break
                                    }
                                } catch (ex: Exception) {
                                    // A throwing delivery is handled like a failed one: the clock
                                    // is reset, the batch is kept and the cycle ends.
                                    lastDeliverTime = System.currentTimeMillis()
                                    GslCommonLog.e(ex) { "$LOG_TAG 数据处理异常, idle($idle), cont(${cont.size})" }
                                    break
                                }
                            }
                        } catch (ex: Exception) {
                            GslCommonLog.e(ex) { LOG_TAG }
                        } finally {
                            //仍在岗时，一个周期后再检测
                            if (expressAction == this) {
                                expressThread?.postDelayed(this, collectCycle)
                            }
                        }
                    }
                }
            }


            class ExpressThread : HandlerThread("courier") {


                /**
                 * Built on first use by whichever thread calls post; getLooper waits until this
                 * thread's Looper is prepared.
                 */
                private val handler: Handler by lazy {
                    Handler(this.looper)
                }

                /**
                 * Wraps a Kotlin lambda so it runs on this thread's looper.
                 */
                fun post(runnable: () -> Unit) {
                    handler.post {
                        runnable.invoke()
                    }
                }

                fun post(runnable: Runnable) {
                    handler.post(runnable)
                }

                fun postDelayed(runnable: Runnable, delayMillis: Long) {
                    handler.postDelayed(runnable, delayMillis)
                }
            }

        }

    }
}
