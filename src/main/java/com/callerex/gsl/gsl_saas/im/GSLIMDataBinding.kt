/*
 * Connects a GSLIMViewModel's LiveData to the vertical IM list view and to an optional floating IM
 * view. The class is its own LifecycleOwner and keeps a private ViewModelStore. The init block
 * creates the view model, marks the lifecycle STARTED and registers the observers. Views then get
 * updates until destroy() clears the store and marks the lifecycle DESTROYED. Each message-list
 * update refills the list adapter and the floating view, shows or hides the empty view, and
 * scrolls to the last message when each view's updateAutoScrollToEnd() returns true.
 */
package com.callerex.gsl.gsl_saas.im

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.live.view.GslFloatIMView

/**
 * im 垂直列表控件和 im 垂直列表view model 的绑定类
 *
 */
class GSLIMDataBinding(val context: Context, val imView: GSLIMView) : LifecycleOwner {

    companion object {
        const val MOD = "GSLIMDataBinding"
    }

    var imViewModel: GSLIMViewModel? = null
        private set

    /**
     * 浮动的 IM 的 view
     */
    private var mFloatIMView: GslFloatIMView? = null

    /**
     * A private store gives each binding instance its own GSLIMViewModel, separate from any
     * activity's view models.
     */
    private val viewModelStore = ViewModelStore()

    private val mLifecycleRegistry = LifecycleRegistry(this)

    /**
     * The view model must exist before observers are registered, because bindViewModelAndView
     * reaches it through ?. and would register nothing if it were null.
     */
    init {
        initImViewModel()
        bindViewModelAndView()
    }

    fun destroy() {
        viewModelStore.clear()
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    /**
     * The observer reads mFloatIMView on each emission, so a floating view bound later first gets
     * data at the next list update.
     */
    fun bindFloatImView(floatIMView: GslFloatIMView) {
        mFloatIMView = floatIMView
    }


    private fun initImViewModel() {
        imViewModel = ViewModelProvider(viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
        ).get(GSLIMViewModel::class.java)
    }


    private fun bindViewModelAndView() {
        // LiveData only delivers to owners that are at least STARTED, so this must come before
        // observe for the current value to arrive at once.
        mLifecycleRegistry.markState(Lifecycle.State.STARTED)
        imViewModel?.messageList?.observe(this) {
            try {
                (imView.mRecyclerView.adapter as GSLIMView.GSLIMMessageAdapter).setData(it)
                //更新浮窗IM数据
                mFloatIMView?.setData(it)
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message is reported as the placeholder text.
                GslBuriedPointExpress.post(
                    GSLIMDataBinding.MOD,
                    "imViewModelException",
                    hashMapOf("msg" to (e.message ?: "exception is null"))
                )
            }
            // A null list counts as size 0, so the empty view is shown.
            if ((it?.size ?: 0) > 0) {
                imView.mEmptyView.visibility = View.GONE
            } else {
                imView.mEmptyView.visibility = View.VISIBLE
            }
            if ((it?.size ?: 0) > 0 && imView.updateAutoScrollToEnd()) {
                try {
                    // For example, 5 messages scroll to position 4.
                    imView.mRecyclerView.scrollToPosition(it?.size?.minus(1) ?: 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Any failure in the floating view is swallowed here without logging.
            runCatching {
                if ((it?.size ?: 0) > 0 && mFloatIMView?.updateAutoScrollToEnd() == true) {
                    mFloatIMView?.scrollToPosition(it?.size?.minus(1) ?: 0)
                }
            }
        }
        imViewModel?.roomId?.observe(this) {
            // A null room id is shown as "-".
            imView.mRoomInfoView.text = it ?: "-"
        }
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

}
