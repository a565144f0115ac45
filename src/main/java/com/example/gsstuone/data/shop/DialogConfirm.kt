/*
 * Shows an exchange confirmation dialog and, on confirm, sends the order fields as form parameters
 * through GoodListAndInviteNet. When the order callback fires, it opens ExChangeSuccessActivity,
 * dismisses the dialog and finishes the calling activity. getInstance returns one lazily created
 * shared instance.
 */
package com.example.gsstuone.data.shop

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.shopModule.ExChangeSuccessActivity
import com.example.utils.Tools

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class DialogConfirm {

	companion object {
		var INSTANCE: DialogConfirm? = null

		/**
		 * Synchronized so that concurrent first calls create only one instance.
		 */
		@Synchronized
		fun getInstance(): DialogConfirm {
			if (INSTANCE == null) {
				INSTANCE = DialogConfirm()
			}
			return INSTANCE!!
		}
	}

	fun showConfirm(mContext: Context, num: String, goods_id: String,  price:Int,  address: String,  student_code: String,  student_name: String, goods_type: String) {


		// The context must be a BaseActivity; any other Context throws ClassCastException before
		// the dialog is built.
		val mContext = mContext as BaseActivity
		val submitDialog: Dialog = Tools.showDialog(mContext)
		val shopExchange: View = Tools.showYzmDialog(mContext, R.layout.dialog_submit_exchange, submitDialog)
		val submit_shop_exchange_cancel: TextView = shopExchange.findViewById(R.id.submit_shop_exchange_cancel)
		val submit_shop_exchange_confirm: TextView = shopExchange.findViewById(R.id.submit_shop_exchange_confirm)

		submit_shop_exchange_cancel?.setOnClickListener { submitDialog.dismiss() }
		// Each tap on confirm builds a fresh parameter list and sends a new order request; the
		// dialog stays open until the success callback.
		submit_shop_exchange_confirm?.setOnClickListener {
			val listParam: MutableList<NameValuePair> = ArrayList()
			listParam.add(BasicNameValuePair("student_code", student_code))
			listParam.add(BasicNameValuePair("student_name", student_name))
			listParam.add(BasicNameValuePair("goods_id", goods_id))
			listParam.add(BasicNameValuePair("num", num))
			// price is sent as its decimal string, e.g. 120 becomes "120".
			listParam.add(BasicNameValuePair("price", price.toString()))
			listParam.add(BasicNameValuePair("address", address))
			listParam.add(BasicNameValuePair("goods_type", goods_type))
			// The listener is attached to the object returned by generateOrder, after the request
			// call has already been made.
			GoodListAndInviteNet.getInstance(mContext).generateOrder(listParam).generateOrderListener = object : GoodListAndInviteNet.GenerateOrderListener {

				override fun generateOrderMessage() {
					val intent = Intent(mContext, ExChangeSuccessActivity::class.java)
					mContext.startActivity(intent)
					submitDialog.dismiss()
					// Finishing the calling activity after starting the success screen takes the
					// order page out of the back stack.
					mContext.finish()
				}
			}
		}
	}
}
