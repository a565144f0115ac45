/*
 * Holds the chat message list, capped at MAX_MESSAGE_COUNT, and the room id as LiveData. add() and
 * clear() change the current list in place, then assign it again so observers are notified.
 * setValue must be called on the main thread.
 */
package com.callerex.gsl.gsl_saas.im

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage

class GSLIMViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val MAX_MESSAGE_COUNT = 100
    }

    val messageList: MutableLiveData<MutableList<GSLIMMessage>?> = MutableLiveData()

    val roomId: MutableLiveData<String?> = MutableLiveData()

    fun add(imMessage: GSLIMMessage) {
        add(arrayListOf(imMessage))
    }

    fun add(imMessages: MutableList<GSLIMMessage>) {
        val value = messageList.value ?: mutableListOf()
        if (value.size + imMessages.size > MAX_MESSAGE_COUNT) {
            // With 95 held and 10 added, the first 5 are dropped. A single batch larger than the
            // cap is kept whole, so the list can go past 100.
            value.removeAll(value.subList(0, minOf(value.size, value.size + imMessages.size - MAX_MESSAGE_COUNT)))
        }
        value.addAll(imMessages)
        messageList.value = value
    }

    fun clear() {
        val value = messageList.value
        // If the value is null, it stays null.
        value?.removeAll { true }
        messageList.value = value
    }

    fun setRoomId(roomId: String?) {
        this.roomId.value = roomId
    }


    override fun onCleared() {
        super.onCleared()
    }

}
