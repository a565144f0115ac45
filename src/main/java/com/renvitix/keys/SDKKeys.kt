/*
 * Loads a set of SDK keys into one shared JSONObject and hands it to callers through
 * GetSdkKeyCallback. initKey first fills it from the SharedPreferences cache or, failing that,
 * from an encrypted asset file. It then always asks the config service for a fresh copy and writes
 * that back to the cache. Every source ends in decryptSdkKey, because each one holds the key
 * fields still AES-encrypted. sdkKeyEntitiy is shared by all paths. A caller's callback goes to
 * the network request only when no local copy was found, so a local load and the network reply
 * never both call it.
 */
package com.renvitix.keys

import android.app.Application
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.gsstuone.App
import com.renvitix.keys.utils.DESUtil
import com.renvitix.keys.utils.EncryptUtils
import com.renvitix.keys.utils.SdkKeysLog
import com.renvitix.keys.utils.SdkkeysSpUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import android.widget.Toast
import java.io.IOException
import java.nio.charset.Charset

object SDKKeys {

    /**
     * Passed as both arguments to the SharedPreferences helper, and holds the config service's
     * configValue JSON with its key fields still encrypted.
     */
    private const val SP_KEY_NAME = "SDKKey2.0"

    /**
     * Key for the DES layer that wraps the whole asset file, applied before the per-field AES step
     * in decryptSdkKey.
     */
    private const val DES_KEY = "CHANGEME"

    private val TAG = this.javaClass.simpleName

    const val AMC_URL = "http://api.config-service.example/fatestone/configuration/getConfig"

    /**
     * Last decrypted key set, null until some source succeeds; tested to decide whether callers
     * can be answered at once and whether the network reply should notify them.
     */
    private var sdkKeyEntitiy: JSONObject? = null

    /**
     * Must run before getSdkKey can fall back on its own, since it stores the app and isDebug
     * values read by the asset reader, the logger and the Toast. Local sources go first so a
     * callback can fire without waiting for the network. The refresh is then always sent, but it
     * gets the callback only when neither cache nor asset produced a key set, e.g. an empty cache
     * plus an asset read that throws IOException.
     */
    fun initKey(app: Application?, isDebug: Boolean, getSdkKeyCallback: GetSdkKeyCallback?) {
        SdkKeysConstants.app = app
        SdkKeysConstants.isDebug = isDebug
        if (!readLocalSpAmcKey(getSdkKeyCallback)) {
            analysisAssetsKeyData(getSdkKeyCallback)
        } else {
            SdkKeysLog.i("$TAG initKey-->读取sp结果")
        }
        if (sdkKeyEntitiy != null) {
            requestAmcGetKey(null)
        } else {
            requestAmcGetKey(getSdkKeyCallback)
        }
    }

    /**
     * Answers from memory when possible and still triggers a silent refresh. Otherwise it reruns
     * initKey with the values from the last initKey call, which are null and false if initKey
     * never ran.
     */
    fun getSdkKey(getSdkKeyCallback: GetSdkKeyCallback?) {
        if (sdkKeyEntitiy != null) {
            SdkKeysLog.i("$TAG initKey-->读取缓存数据")
            getSdkKeyCallback?.onSuccess(sdkKeyEntitiy)
            requestAmcGetKey(null)
        }else{
            initKey(SdkKeysConstants.app,SdkKeysConstants.isDebug,getSdkKeyCallback)
        }
    }

    /**
     * Does nothing when no Application was stored. The file is read into a buffer sized by
     * available(), DES-decrypted to JSON text and passed through decryptSdkKey. Only IOException
     * is caught, so other failures reach the caller.
     */
    private fun analysisAssetsKeyData(getSdkKeyCallback: GetSdkKeyCallback?) {
        SdkKeysConstants.app?.let {
            try {
                val inputStream = it.assets.open("axxsdk.key")
                val bytesSdkArray = ByteArray(inputStream.available())
                inputStream.read(bytesSdkArray)
                inputStream.close()
                val rawKey = DESUtil.decrypt(String(bytesSdkArray, Charset.forName("utf-8")), DES_KEY)
                sdkKeyEntitiy = decryptSdkKey(rawKey)
                getSdkKeyCallback?.onSuccess(sdkKeyEntitiy)
                SdkKeysLog.i("$TAG analysisAssetsKeyData-->读取assets结果")
            } catch (e: IOException) {
                SdkKeysLog.e("$TAG analysisAssetsKeyData-->$e")
            }
        }
    }

    /**
     * 检查本地的keytable数据是否需要加载
     * 需要加载：sp中没有需要加载的数据
     * 不需要加载：sp存在sdk的key表格数据
     */
    private fun readLocalSpAmcKey(getSdkKeyCallback: GetSdkKeyCallback?): Boolean {
        // Any non-empty cached text counts as a hit. That text is the encrypted configValue, so it
        // is decrypted again on every load before the callback runs.
        val dataResult = SdkkeysSpUtil.getStringValueFromSP(SP_KEY_NAME, SP_KEY_NAME)
        if (!TextUtils.isEmpty(dataResult)) {
            sdkKeyEntitiy = decryptSdkKey(dataResult)

            getSdkKeyCallback?.onSuccess(sdkKeyEntitiy)
            return true
        }
        return false
    }

    /**
     * 向amc配置管理请求key信息，并将数据存入本地sp
     */
    private fun requestAmcGetKey(getSdkKeyCallback: GetSdkKeyCallback?) {
        //请求参数
        val jsonObject = org.json.JSONObject()
        // Only field in the request body; the reply's body array is then searched for the matching
        // config entry.
        jsonObject.put("configGroup", 1)

        OkGo.post<String>(App.host(AMC_URL))
            .upJson(jsonObject)
            .tag(TAG)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    request?.headers("Content-Type", "application/json;charset=UTF-8")
                }

                // Memory and cache change only when the reply parses, status is 1, body is an
                // array and some item's configKey equals sdkKey2.0 exactly, a different case from
                // SP_KEY_NAME. Any other reply leaves the cache, memory and callback untouched.
                override fun onSuccess(response: Response<String>?) {
                    try {
                        val requestResult = response?.body()
                        if(requestResult != null){
                            val jsonObject = JSON.parseObject(requestResult)
                            if (jsonObject.getIntValue("status") == 1) {
                                val array = jsonObject.getJSONArray("body")
                                if (array != null) {
                                    var bodyObject: JSONObject? = null
                                    for (item in array) {
                                        // An item that is not an object throws here and lands in
                                        // the catch below, which shows the Toast.
                                        item as JSONObject
                                        if (item.getString("configKey") == "sdkKey2.0") {
                                            bodyObject = item
                                            break
                                        }
                                    }
                                    if (bodyObject != null) {
                                        val jsonEntityString = JSON.toJSONString(bodyObject.getJSONObject("configValue"))
                                        // The still-encrypted text is cached before decrypting,
                                        // which matches what readLocalSpAmcKey decrypts on the
                                        // next start.
                                        SdkkeysSpUtil.setStringDataIntoSP(SP_KEY_NAME, SP_KEY_NAME, jsonEntityString)
                                        sdkKeyEntitiy = decryptSdkKey(jsonEntityString)
                                        getSdkKeyCallback?.onSuccess(sdkKeyEntitiy)
                                        SdkKeysLog.e("$TAG requestAmcGetKey-->数据更新成功")
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Any Throwable from parsing, casting, storing or decryption ends here,
                        // and the callback is not called.
                        Toast.makeText(SdkKeysConstants.app, "网络数据错误，请检查网络重试！", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            })
    }

    /**
     * 解密配置中的各个key值
     */
    fun decryptSdkKey(configValue: String): JSONObject {
        // Decrypts nine named fields in place with EncryptUtils.aesDecrypt and returns the same
        // parsed object, with other fields passed through unchanged. For example, {ak: cipherA, x:
        // 1} becomes {ak: plainA, x: 1}.
        val configJson = JSON.parseObject(configValue)
        val ak = configJson.getString("ak")
        ak.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["ak"] = aes
        }

        val sk = configJson.getString("sk")
        sk.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["sk"] = aes
        }

        val chivoxEnglishAppKey = configJson.getString("chivoxEnglishAppKey")
        chivoxEnglishAppKey.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["chivoxEnglishAppKey"] = aes
        }

        val chivoxEnglishSecertKey = configJson.getString("chivoxEnglishSecertKey")
        chivoxEnglishSecertKey.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["chivoxEnglishSecertKey"] = aes
        }

        val polyvConfig = configJson.getString("polyvConfig")
        polyvConfig.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["polyvConfig"] = aes
        }

        val polyvUserid = configJson.getString("polyvUserid")
        polyvUserid.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["polyvUserid"] = aes
        }

        val polyvSecretkey = configJson.getString("polyvSecretkey")
        polyvSecretkey.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["polyvSecretkey"] = aes
        }

        val polyvReadtoken = configJson.getString("polyvReadtoken")
        polyvReadtoken.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["polyvReadtoken"] = aes
        }

        val polyvWritetoken = configJson.getString("polyvWritetoken")
        polyvWritetoken.let {
            val aes = EncryptUtils.aesDecrypt(it)
            configJson["polyvWritetoken"] = aes
        }
        return configJson
    }


}
