/*
 * Requests the shared-picture data from Api.SHARED_IMG_URL and passes the parsed data to a
 * registered listener. The activity is held through a WeakReference: sharedPicInfo starts the GET
 * and shows the activity's loading dialog, and the response handler hides it again. The listener
 * field is read only when the handler runs.
 */
package com.example.gsstuone.data;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.SharedPicBean;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SharedPicNetUtils {
    private WeakReference<BaseActivity> reference;
    private SharedPicNetUtils.SharedPicContentLinstener mSharedPicContentLinstener;
    private Gson gson;

    public SharedPicNetUtils(BaseActivity activity) {
        reference = new WeakReference<>(activity);
        gson = new Gson();
    }

    public static class Builder {
        public static SharedPicNetUtils setInstance(BaseActivity activity) {
            return new SharedPicNetUtils(activity);
        }
    }

    /**
     * Returns this so that calls can be chained.
     */
    public SharedPicNetUtils sharedPicInfo() {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is hidden for every message; a null check covers an activity that has
                // already been collected.
                BaseActivity activity = reference.get();
                if (activity != null) {
                    activity.dissDialog();
                }
                try {
                    // Only msg.what 2 is treated as a response body. Any other value only hides
                    // the dialog.
                    if (msg.what == 2) {
                        String results = (String) msg.obj;
                        if (!Tools.isNull(results)) {
                            JSONObject object = new JSONObject(results);
                            // A code of 0 means success. The body is then parsed a second time
                            // with Gson into JsonBean<SharedPicBean>, and its data is passed on.
                            // Any other code sends the server's message to Tools.showInfo.
                            if (object.getInt("code") == 0) {
                                JsonBean<SharedPicBean> bean = gson.fromJson(results, new TypeToken<JsonBean<SharedPicBean>>() {
                                }.getType());
                                if (mSharedPicContentLinstener != null) {
                                    mSharedPicContentLinstener.sharedPicInfoImg(bean.getData());
                                }
                            } else {
                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                            }
                        }
                    }

                } catch (Exception e) {
                    // JSON errors and exceptions thrown by the listener go to ExceptionUtil and
                    // are not thrown out of the handler.
                    ExceptionUtil.handle(e);
                }
            }
        }).get(Api.SHARED_IMG_URL);
        reference.get().showDialog(reference.get());
        return this;
    }


    public interface SharedPicContentLinstener {
        void sharedPicInfoImg(SharedPicBean realData);
    }

    public void setSharedPicContentLinstener(SharedPicContentLinstener mSharedPicContentLinstener) {
        this.mSharedPicContentLinstener = mSharedPicContentLinstener;
    }

}
