/*
 * Holds one invoice record of seventeen string fields and makes it Parcelable by hand, so it can
 * be passed between Android components. writeToParcel writes the fields in declaration order, and
 * CREATOR reads them back by position in that same order. The two sequences must stay aligned
 * whenever a field is added, removed or reordered.
 */
package com.example.gsstuone.bean

import android.os.Parcel
import android.os.Parcelable

data class EceiptInfoList(
    var student_code: String,           //学生编号
    var invoice_title: String,        //发票抬头
    var invoice_num: String,           //发票套号
    var invoice_price: String,          //发票金额
    var invoice_project: String,        //发票项目
    var parents_name: String,           //家长姓名
    var parents_phone: String,        //家长手机号
    var address: String,            //收件地址
    var waybillnumber: String,            //运单
    var dept_code: String,            //校区
    var create: String,             //制单人
    var audit: String,             //审核人
    var manager_audit: String,            //管理审核人
    var paytax_code: String,            //发票税号
    var sinvoice_type: String?,            //发票类型
    var invoice_id: String,
    val ntype: String?
) : Parcelable {
    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The order of these writes is the parcel layout, and createFromParcel relies on it exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.student_code)
        parcel.writeString(this.invoice_title)
        parcel.writeString(this.invoice_num)
        parcel.writeString(this.invoice_price)
        parcel.writeString(this.invoice_project)
        parcel.writeString(this.parents_name)
        parcel.writeString(this.parents_phone)
        parcel.writeString(this.address)
        parcel.writeString(this.waybillnumber)
        parcel.writeString(this.dept_code)
        parcel.writeString(this.create)
        parcel.writeString(this.audit)
        parcel.writeString(this.manager_audit)
        parcel.writeString(this.paytax_code)
        parcel.writeString(this.sinvoice_type)
        parcel.writeString(this.invoice_id)
        parcel.writeString(this.ntype)
    }

    companion object {

       /**
        * JvmField exposes CREATOR as a static Java field, which is where the Android framework
        * looks for it when unparcelling.
        */
       @JvmField
       val CREATOR: Parcelable.Creator<EceiptInfoList> = object :
            Parcelable.Creator<EceiptInfoList> {
            override fun createFromParcel(parcel: Parcel): EceiptInfoList {
                // Each readString call fills the constructor parameter at the same position, so
                // the nth read gets the nth value written by writeToParcel.
                return EceiptInfoList(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls, for the framework to
            // populate.
            override fun newArray(size: Int): Array<EceiptInfoList?> {
                return arrayOfNulls(size)
            }


        }
    }
}
