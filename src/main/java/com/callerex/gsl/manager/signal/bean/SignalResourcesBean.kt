/*
 * Data holder for signal resources: a user sid, heartbeat interval and offset, an offline signal
 * value, and a solution with instance id, host, brokenUrl and a topicAliyunMqtts block of topics,
 * client id, credentials, token and expiry values. The lateinit fields throw
 * UninitializedPropertyAccessException if they are read before being set.
 */
package com.callerex.gsl.manager.signal.bean

class SignalResourcesBean {
    lateinit var signalSolution: SignalSolutionBean
    var userSid:Long = 0
    /**
     * These defaults of 90, 30 and 2 remain unless they are overwritten.
     */
    var heartBeatInterval = 90
    var heartBeatOffset = 30
    var offlineSignal = 2



    class SignalSolutionBean {
        var instanceId: String? = null
        var host: String? = null
        lateinit var brokenUrl: String

        lateinit var topicAliyunMqtts: TopicAliyunMqttsBean


        class TopicAliyunMqttsBean {
            lateinit var topics: List<TopicsBean>
            lateinit var clientId: String
            lateinit var username: String
            lateinit var password: String
            var token: String? = null
            var expireTimestamp: Long = 0
            var expireTimeMillis: Int = 0


            class TopicsBean {
                lateinit var name: String
                lateinit var catlog: String
                lateinit var messageType: String
            }
        }
    }
}
