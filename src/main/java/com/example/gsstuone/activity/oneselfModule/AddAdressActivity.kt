/*
 * Shows the user's saved delivery addresses in a list, lets them add a new one, and hands a tapped
 * address back to the screen that opened this one. onCreate reads the order id and a source code
 * from the launching intent, then initView attaches an adapter to mEntityList. onResume reloads
 * the addresses through AddressNetUtil every time the screen returns to the foreground, so an
 * address added in AddressContentActivity appears on return. Tapping an item always ends with
 * result code 21: sources 1 and 2 first send the order and address ids to AddressNetUtil, and
 * source 3 returns the entity directly.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.orderModule.OrderXqActivity
import com.example.gsstuone.activity.selectClassModule.OrderSelectXqActivity
import com.example.gsstuone.activity.shopModule.BuyShopInfoActivity
import com.example.gsstuone.adapter.AddressListAdater
import com.example.gsstuone.bean.AddressListEntity
import com.example.gsstuone.data.AddressNetUtil

import java.io.Serializable

class AddAdressActivity : BaseActivity() {

    private var mAddressList: AddressListAdater?=null
    @BindView(R.id.add_address_have_data_layout)
    lateinit var mHaveAddressBtn: RelativeLayout

    /**
     * Read from the "order_id" extra and 0 when the extra is absent; it is sent with the tapped
     * address id for sources 1 and 2.
     */
    private var orderId:Long = 0
    /**
     * Read from the "order_laiyuan" extra; for 0 or any value other than 1, 2 or 3, tapping an
     * address does nothing.
     */
    private var orderScoru:Int= 0

    @BindView(R.id.recycler_address)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.add_address_not_data_layout)
    lateinit var mNotAddressBtn: RelativeLayout

    @BindView(R.id.title_content)
    lateinit var title_content: TextView


    /**
     * The adapter is handed this same list, so it is changed in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    private var mEntityList:MutableList<AddressListEntity> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        ButterKnife.bind(this)
        orderId = intent.getLongExtra("order_id",0)
        orderScoru = intent.getIntExtra("order_laiyuan",0)
        initView()
    }

    private fun initView() {
        title_content.text = "收货地址"
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAddressList = AddressListAdater(Latte.getApplication(),R.layout.item_address_list,mEntityList)
        mRecyclerView.adapter = mAddressList

        // orderScoru tells which screen opened this one; the chosen address is returned to it
        mAddressList!!.setMOnClickLayout(object : AddressListAdater.OnClickLayout {
            override fun clickLayout(t: AddressListEntity) {
                if (orderScoru==1){
                    AddressNetUtil.Builder.setInstance(this@AddAdressActivity)
                        .orderIdAndAddressId(orderId,t.id)
                        .setOrderIdAndAddressIdListener(object : AddressNetUtil.OrderIdAndAddressIdListener{
                            override fun onOrderAndAddressListener(data: String?) {
                                // The screen closes only on a non-null response; on null no result
                                // is set and the user stays on the list.
                                if (data!=null){
                                    val intent = Intent(this@AddAdressActivity,OrderSelectXqActivity::class.java)
                                    intent.putExtra("order_id",orderId)
                                    setResult(21,intent)
                                    finish()
                                }
                            }
                        })
                }else if (orderScoru==2){
                    AddressNetUtil.Builder.setInstance(this@AddAdressActivity)
                        .orderIdAndAddressId(orderId,t.id)
                        .setOrderIdAndAddressIdListener(object : AddressNetUtil.OrderIdAndAddressIdListener{
                            override fun onOrderAndAddressListener(data: String?) {
                                if (data!=null){
                                    val intent = Intent(this@AddAdressActivity,OrderXqActivity::class.java)
                                    intent.putExtra("order_id",orderId)
                                    setResult(21,intent)
                                    finish()
                                }
                            }
                        })
                }else if (orderScoru==3){
                    val intent = Intent(this@AddAdressActivity,BuyShopInfoActivity::class.java)
                    // The entity is returned as a Serializable extra, so AddressListEntity must
                    // implement Serializable or this cast throws.
                    intent.putExtra("address_bean",t as Serializable)
                    setResult(21,intent)
                    finish()
                }
            }
        })


    }

    @OnClick(R.id.back_title)
    fun backView(){
        finish()
    }

    @OnClick(R.id.add_address_btn)
    fun addAddress(){
       // setClass retargets this activity's own intent, so its order_id and order_laiyuan extras
       // are carried on to AddressContentActivity.
       startActivity(intent.setClass(this,AddressContentActivity::class.java))
    }

    @OnClick(R.id.not_data_address_btn)
    fun addNotAddress(){
        // This button lives in the empty-state layout and opens the same screen as the add button.
        startActivity(intent.setClass(this,AddressContentActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first start right after onCreate, so the initial load and every
        // refresh take the same path.
        val netUtil  = AddressNetUtil.Builder.setInstance(this)
        netUtil.getAddressList()
            .setAddressListListener(object : AddressNetUtil.GetAddressListListener{
                override fun onAddressListListener(data: MutableList<AddressListEntity>?) {
                    // On a null or empty reply only the layouts swap; entries from an earlier load
                    // stay in mEntityList but are hidden.
                    if (data!=null && data.size > 0){
                        mHaveAddressBtn.visibility = View.VISIBLE
                        mNotAddressBtn.visibility = View.GONE
                        // Clearing before addAll keeps repeated resumes from adding the same
                        // addresses again.
                        if (mEntityList.size>0){
                            mEntityList.clear()
                        }
                        mEntityList.addAll(data)
                        mAddressList!!.notifyDataSetChanged()
                    }else{
                        mHaveAddressBtn.visibility = View.GONE
                        mNotAddressBtn.visibility = View.VISIBLE
                    }

                }
            })
    }
}
