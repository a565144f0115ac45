/*
 * Shows a bottom dialog that lists playback entries in a RecyclerView and reports the tapped
 * position to the caller's onClickItemView lambda. The activity is held through a WeakReference
 * and read with get() each time it is used. The close icon only dismisses the dialog. The dialog
 * is shown before the adapter is attached.
 */
package com.example.gsstuone.dialog

import android.app.Dialog

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.DialogBottomPlayBackAdapter
import com.example.utils.UtilsPopu

import java.lang.ref.WeakReference

object PlayBackDialog {

    //回放列表
    fun showPlayBackList(reference: WeakReference<BaseActivity>, list: MutableList<String>, onClickItemView:(Int) ->Unit){
        // Each call builds a new dialog and content view rather than reusing an earlier one.
        val inviteDialog: Dialog = UtilsPopu.getDialogButtom(reference.get())
        val shopExchange = UtilsPopu.showDialogInviteButtomListView(inviteDialog, reference.get(), R.layout.dialog_buttom_playback_listview)

        val  dialog_bottom_play_back_close= shopExchange.findViewById<AppCompatImageView>(R.id.dialog_bottom_play_back_close)
        val  dialog_bottom_play_back_list= shopExchange.findViewById<RecyclerView>(R.id.dialog_bottom_play_back_list)

        dialog_bottom_play_back_close.setOnClickListener { inviteDialog.dismiss() }

        if (!inviteDialog.isShowing) {
            inviteDialog.show()
        }

        // The caller's list is handed to the adapter directly, with the item layout used for each
        // row.
        val dialogBottomPlayBackAdapter = DialogBottomPlayBackAdapter(reference.get(), R.layout.item_look_playback_list, list)
        dialog_bottom_play_back_list.adapter = dialogBottomPlayBackAdapter  //设置适配器
        // The Int from the adapter is forwarded unchanged, and the dialog is not dismissed on item
        // taps.
        dialogBottomPlayBackAdapter.setClickListener {
            onClickItemView(it)
        }
    }
}
