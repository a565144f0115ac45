/*
 * Queues serializable items on one background HandlerThread and hands them in batches to a Worker
 * on a fixed cycle. post() only enqueues a put on that thread. The repeating express action peeks
 * up to handleThreshold items, delivers them, and removes them from the Collector only after a
 * successful delivery. The thread is created lazily on first use and stops itself after an idle
 * period, and the next post creates it again. The companion object is a global entry point that
 * forwards to whichever instance was last given to setDelegate.
 */
package com.callerex.gsl.common.express

import android.os.Handler
import android.os.HandlerThread
import com.callerex.gsl.common.util.GslCommonLog

/**
 * 数据快递
 */
interface GslExpress {

    /**
     * Posting through the companion only logs an error until setDelegate has been called.
     */
    companion object: GslExpress {
        private const val LOG_TAG = "GSL数据快递"

        /**
         * Each setDelegate call replaces this, so the last call wins.
         */
        private var delegate: GslExpress? = null

        fun setDelegate(express: GslExpress) {
            this.delegate = express
        }

        @Suppress("NOTHING_TO_INLINE")
        private inline fun log(e: Throwable? = null, crossinline block: () -> String) {
            GslCommonLog.e(e) { "$LOG_TAG ${block.invoke()}" }
        }

        private inline fun logD(crossinline block: () -> String) {
            GslCommonLog.d { "$LOG_TAG ${block.invoke()}" }
        }

        override fun post(data: Deliverable) {
            this.delegate?.post(data) ?: log { "未初始化" }
        }
    }

    interface Worker {
        /**
         * Returning false ends the current run and leaves the batch in the collector, so it is
         * peeked again on the next cycle.
         */
        fun deliver(data: List<Deliverable>): Boolean
        /**
         * Checked before each batch. When it is false the run delivers nothing, and because the
         * idle check sits inside the loop, the thread is not released either.
         */
        fun deliverable(): Boolean;
    }

    /**
     * 数据填写
     */
     interface Deliverable {
        /**
         * 序列化
         */
        fun serialize(): String
    }

    /**
     * 数据收集器
     */
     interface Collector {
        /**
         * 获取数据
         */
        fun peek(max: Int): List<Deliverable>

        /**
         * 移除数据
         */
        fun remove(deliverable: List<Deliverable>)

        fun put(deliverable: Deliverable)

        /**
         * The implementation calls this once from its init, on the constructing thread rather than
         * on the express thread.
         */
        fun freeToSize(size: Int)
    }


    fun post(data: Deliverable)


    class Builder {
        companion object {
            /**
             * With these defaults the action runs every 60000 ms and delivers at most 50 items per
             * batch. It releases the thread after more than 60000 ms without a delivery attempt,
             * and it passes 5000 to the collector's freeToSize.
             */
            private const val DEFAULT_COLLECT_CYCLE = (1 * 60 * 1000).toLong()
            private const val DEFAULT_HANDLE_THRESHOLD = 50
            private const val DEFAULT_RELEASE_IDLE = (1 * 60 * 1000).toLong()
            private const val DEFAULT_FREE_TO_SIZE = 5000
        }

        private var collectCycle = DEFAULT_COLLECT_CYCLE
        private var handleThreshold = DEFAULT_HANDLE_THRESHOLD
        private var releaseIdle = DEFAULT_RELEASE_IDLE
        private var freeToSize = DEFAULT_FREE_TO_SIZE
        // build() reads both of these, so it throws UninitializedPropertyAccessException unless
        // setCollector and setWorker were called first.
        private lateinit var collector: Collector
        private lateinit var worker: Worker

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

        fun build(): GslExpress {
            return GslExpressImpl(this)
        }

        private class GslExpressImpl(builder: Builder) :
            GslExpress {

            private val collectCycle = builder.collectCycle
            private val handleThreshold = builder.handleThreshold
            private val releaseIdle = builder.releaseIdle
            private val collector: Collector = builder.collector
            private val worker: Worker = builder.worker
            private var freeToSize: Int = builder.freeToSize

            /**
             * Both are set together under the lock in notifyExpressThread, and expressAction is
             * the only action that may reschedule itself.
             */
            private var expressThread: ExpressThread? = null
            private var expressAction: Runnable? = null

            /**
             * Starting the thread here also posts the first run of the express action, so delivery
             * checks begin right after construction.
             */
            init {
                log { "GslExpressImpl初始化调用 $this" }
                notifyExpressThread {
                    collector.freeToSize(freeToSize)
                }
            }

            /**
             * Exceptions thrown while starting the thread or posting are swallowed by runCatching,
             * and the item is not enqueued.
             */
            override fun post(data: Deliverable) {
                kotlin.runCatching {
                    notifyExpressThread {
                        it.post {
                            collector.put(data)
                            logD { "数据缓存成功: $data" }
                        }
                    }
                }
            }

            private fun notifyExpressThread(function: (ExpressThread) -> Unit) {
                // The lock is taken only when no thread exists. The field is re-read inside the
                // lock, so concurrent callers end up sharing one thread.
                val expressThread = this.expressThread ?: run {
                    synchronized(this) {
                        this.expressThread ?: run {
                            logD { "notifyExpressThread" }
                            val express = ExpressThread()
                            this.expressThread = express
                            // start runs before any post because the handler is built from this
                            // thread's looper.
                            express.start()
                            val action = createExpressAction()
                            this.expressAction = action
                            express.post(action)
                           express
                        }
                    }
                }
                function(expressThread)
            }


            private fun restExpressThread() {
                logD { "restExpressThread" }
                // The action is cleared first so that the running action's finally block does not
                // reschedule it.
                this.expressAction = null
                this.expressThread?.let {
                    synchronized(this) {
                        this.expressThread?.let {
                            it.quit()
                            this.expressThread = null
                        }
                    }
                }
            }


            private fun createExpressAction() = object : Runnable {
                // Set when the action is created, so the first run on a new thread sees an idle
                // time near zero and does not release the thread at once.
                var lastDeliverTime = System.currentTimeMillis()
                override fun run() {
                    try {
                        // Measured once per run. Failed and throwing deliveries also reset
                        // lastDeliverTime, so only a stretch with no delivery attempts counts as
                        // idle.
                        val idle = System.currentTimeMillis() - lastDeliverTime

                        logD { "例行检测 idle($idle)" }

                        // Example with 120 queued items and a threshold of 50: batches of 50, 50
                        // and 20 are delivered. The next peek is empty, but first is now false, so
                        // the thread stays up.
                        var first = true

                        loop@while (worker.deliverable()) {

                            val cont = collector.peek(handleThreshold)

                            if (cont.isNullOrEmpty()) {
                                // The thread is released only when the first peek of a run finds
                                // nothing and more than releaseIdle ms have passed.
                                if(first && idle > releaseIdle) { // 第一遍,并且超时
                                    restExpressThread()
                                }
                                break@loop
                            }

                            first = false

                            logD { "准备处理数据, idle($idle), cont(${cont.size})" }

                            try {
                                if (worker.deliver(cont)) {
                                    // Items are removed only after success, so a batch that fails
                                    // or throws stays in the collector for the next cycle.
                                    collector.remove(cont)
                                    lastDeliverTime = System.currentTimeMillis()
                                    logD { "数据处理成功, idle($idle), cont(${cont.size})" }
                                } else {
                                    lastDeliverTime = System.currentTimeMillis()
                                    logD { "数据处理失败, idle($idle), cont(${cont.size})" }
                                    break@loop
                                }
                            } catch (e: Exception) {
                                lastDeliverTime = System.currentTimeMillis()
                                log(e) { "数据处理异常, idle($idle), cont(${cont.size})" }
                                break@loop
                            }
                        }
                    } catch (e: Exception) {
                        GslCommonLog.e(e) { LOG_TAG }
                    } finally {
                        // After restExpressThread the action is null, so this run is not
                        // rescheduled. A newly created thread gets its own action object.
                        if (expressAction == this) {
                            expressThread?.postDelayed(this, collectCycle)
                        }
                    }
                }
            }


            class ExpressThread : HandlerThread("courier") {
                /**
                 * Lazy so that the handler is built on the first post, after start has run.
                 */
                private val handler by lazy { Handler(looper) }

                fun post(runnable: () -> Unit) {
                    handler.post {
                        runnable()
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
