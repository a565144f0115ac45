/*
 * A TXCloudVideoView that also implements IRtcVideoView, reads a boolean rtc_localPreview
 * attribute from XML and shows its enter button only when that flag is set, forwarding clicks to a
 * replaceable callback.
 */
package com.callerex.gaosil.live.tencent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.callerex.gaosil.extension.setVisible
import com.callerex.gaosil.live.R
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.tencent.rtmp.ui.TXCloudVideoView

class RtcVideoView : TXCloudVideoView,
    IRtcVideoView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.RtcVideoView)
        // Defaults to false when the attribute is absent; the typed array is recycled once read.
        localPreview = array.getBoolean(R.styleable.RtcVideoView_rtc_localPreview, false)
        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs after the constructor body, so localPreview already holds the XML
        // value here.
        btEnter = findViewById(R.id.btEnter)
        btEnter?.setVisible(localPreview)
        btEnter?.setOnClickListener {
            onClickEnterRoomListener()
        }
    }

    private var localPreview = false
    var btEnter: View? = null
    var onClickEnterRoomListener: () -> Unit = {}

    fun hideEnterButton() {
        btEnter?.setVisible(false)
    }

}
