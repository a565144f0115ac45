/*
 * Carries one order record with refund and bank account fields and makes it Parcelable by hand.
 * writeToParcel writes every field in constructor order and createFromParcel reads them back in
 * that same order. Adding, removing or reordering a field needs the same change in both places, or
 * later fields are read from the wrong positions. Nullable strings go through
 * writeString/readString, while booleans are written as ints.
 */
package com.example.gsstuone.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderListItem(
    val account_back_name: String?,
    val account_bank: String?,
    val account_number: String?,
    val actual_refund: Boolean,
    val bank_city_name: String?,
    val bank_province_name: String?,
    val contract_url: String?,
    val date: String?,
    val dept_name: String?,
    val digit_status: Boolean?,
    val id: Int,
    val is_tuikuan: Boolean?,
    val pay: String?,
    val pay_str: String?,
    val pname:String?,
    val refund_status: Int,
    val student_code: String?,
    val student_name: String?
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account_back_name)
        parcel.writeString(account_bank)
        parcel.writeString(account_number)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (actual_refund) 1 else 0)
        parcel.writeString(bank_city_name)
        parcel.writeString(bank_province_name)
        parcel.writeString(contract_url)
        parcel.writeString(date)
        parcel.writeString(dept_name)
        // Nullable booleans: a presence flag, then the value
        digit_status?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        // Sits between the two flagged booleans, so its position depends on digit_status: one int
        // when that is null, two otherwise.
        parcel.writeInt(id)
        is_tuikuan?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(pay)
        parcel.writeString(pay_str)
        parcel.writeString(pname)
        parcel.writeInt(refund_status)
        parcel.writeString(student_code)
        parcel.writeString(student_name)
    }

    companion object CREATOR : Parcelable.Creator<OrderListItem> {
        override fun createFromParcel(parcel: Parcel): OrderListItem {
            // Arguments follow the write order; for a nullable boolean a flag of 0 gives null
            // without reading a second int, and a written (1, 0) reads back false.
            return OrderListItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
                parcel.readInt(),
                parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<OrderListItem?> {
            return arrayOfNulls(size)
        }
    }
}
