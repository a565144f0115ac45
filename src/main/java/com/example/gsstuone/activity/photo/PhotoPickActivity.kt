package com.example.gsstuone.activity.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * 选图：交给系统相册选择，选中的图片 Uri 作为结果返回（按 CameraParams 单选）
 */
class PhotoPickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is re-created, the picker was already started, and its reply still
        // arrives in onActivityResult.
        if (savedInstanceState != null) return
        val params = intent.getSerializableExtra("extra_camerasdk_parameter") as CameraParams?
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        pick.type = "image/*"
        // Multiple selection is allowed only when the extra is present and single_mode is false.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params?.single_mode == false)
        try {
            startActivityForResult(pick, REQUEST_PICK)
        } catch (e: Exception) {
            // If no app handles the pick, the activity finishes without setting a result, so the
            // caller receives RESULT_CANCELED.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val clip = data?.clipData
        // The Uri comes from data first, otherwise from the first clip item. For example, a
        // three-image pick with data null gives item 0, and the whole clip is passed on below.
        val uri = data?.data ?: clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            val result = Intent().setData(uri)
            if (clip != null) result.clipData = clip
            setResult(RESULT_OK, result)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
