/*
 * A scrolling container that inflates a layout of six RtcVideoView slots and an enter button,
 * keeps the slots in an ordered list and hands out one slot at a time by index. joinUser and
 * leaveUser move the index up or down within 0 to 5, and findCurrentAvailableView returns the slot
 * at that index. Slot 0 is also what localPreview returns. Only the two-argument constructor
 * inflates the layout and fills the list.
 */
package com.callerex.gaosil.live.tencent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import com.callerex.gaosil.extension.setVisible
import com.callerex.gaosil.live.R

class RtcVideoGroup : ScrollView {

    lateinit var rtcView0: RtcVideoView
    lateinit var rtcView1: RtcVideoView
    lateinit var rtcView2: RtcVideoView
    lateinit var rtcView3: RtcVideoView
    lateinit var rtcView4: RtcVideoView
    lateinit var rtcView5: RtcVideoView

    /**
     * Filled in rtc0 to rtc5 order, so a list index equals the slot number.
     */
    private val array = ArrayList<RtcVideoView>()
    var btEnter: View? = null

    var onClickEnterRoomListener: () -> Unit = {}

    /**
     * Starts at 0, so before any joinUser the available view is the local preview slot; after two
     * joinUser calls it is rtcView2.
     */
    private var currentPosition = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.gsl_player_live_gsl_rtc_view_group, this)
        rtcView0 = findViewById(R.id.rtc0)
        rtcView1 = findViewById(R.id.rtc1)
        rtcView2 = findViewById(R.id.rtc2)
        rtcView3 = findViewById(R.id.rtc3)
        rtcView4 = findViewById(R.id.rtc4)
        rtcView5 = findViewById(R.id.rtc5)
        array.add(rtcView0)
        array.add(rtcView1)
        array.add(rtcView2)
        array.add(rtcView3)
        array.add(rtcView4)
        array.add(rtcView5)
        btEnter = findViewById(R.id.btEnter)
        // The click reads the listener when it fires, so assigning onClickEnterRoomListener later
        // still takes effect.
        btEnter?.setOnClickListener {
            onClickEnterRoomListener()
        }
    }

    fun localPreview(): RtcVideoView {
        return array[0]
    }

    fun joinUser() {
        // 5 is the last index of the six-slot list, so findCurrentAvailableView never reads past
        // the end.
        if (currentPosition >= 5) {
            return
        }
        currentPosition++
    }

    fun leaveUser() {
        // Floors the index at 0, so extra leaveUser calls are ignored.
        if (currentPosition <= 0) {
            return
        }
        currentPosition--
    }

    fun findCurrentAvailableView(): RtcVideoView {
        return array[currentPosition]
    }

    fun hideEnterButton() {
        this.btEnter?.setVisible(false)
    }

}
