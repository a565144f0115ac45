/*
 * Lays out up to six video child views in a row, one per user id, each inflated from a layout and
 * found by its video view id. A map from user id to child makes repeat adds for a user return the
 * same view, and lets get and remove find it.
 */
package com.callerex.gsl.saas.playback.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.callerex.gaosil.player.view.GslVideoView
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import java.util.HashMap

class GslSaasPlaybackStuContainer : LinearLayout, IGslStuContainer {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val TAG = "PlayBackTag:"
    private val viewMap: MutableMap<String, View> = HashMap()

    override fun init(container: ViewGroup) {

    }

    fun get(userId: String):GslVideoView<*>?{
        return viewMap[userId]?.findViewById<GslVideoView<*>>(R.id.gslPbStuView)
    }

    override fun add(userId:String):GslVideoView<*>? {
        GslSaasLog.e(
            TAG + "childCount " + childCount + "，，addUid:" + userId
        )
        // This caps the row at six children. Because the check runs before the map lookup, a user
        // who is already present also gets null once six children exist.
        if (childCount > 5) {
            GslSaasLog.e(TAG + "childCount > 5")
            return null
        }

        if (viewMap.containsKey(userId)) {
            return viewMap[userId]?.findViewById(R.id.gslPbStuView)
        } else {
            // Each child takes a sixth of the measured width at a 4:3 shape. For example, a width
            // of 600 px gives a child of 100 by 75.
            val childWidth = measuredWidth / 6
            val childHeight = childWidth * 3 / 4
            val frameView =
                LayoutInflater.from(context).inflate(R.layout.gsl_saas_playback_stu_view, null)
            val playView: GslVideoView<*> = frameView.findViewById(R.id.gslPbStuView)
            addView(frameView, childWidth, childHeight)
            viewMap[userId] = frameView
            return playView
        }
    }

    override fun remove(userId:String) {
        GslSaasLog.e(TAG + "remove Uid:" + userId)
        if (viewMap.containsKey(userId)) {
            GslSaasLog.e(TAG + "remove Uid:" + userId + "  in viewMap")
            // The view and the map entry are both dropped, so a later add for this user inflates a
            // new child.
            removeView(viewMap[userId])
            viewMap.remove(userId)
        }
    }
}
