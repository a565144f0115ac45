/*
 * Fetches city and county lists for a parent region from the configured app host and passes them
 * to listener callbacks. Each setter builds a GET URL from the static host plus the parent id and
 * sends it through HttpConnectionUtils. The reply arrives in a Handler on the calling thread's
 * Looper. A reply with code 0 is parsed with the shared Gson into a JsonBean wrapping a typed list
 * and passed to the matching listener. Any other code shows the server's message through
 * Tools.showInfo. Because the setters return this, a caller can chain the request and then
 * register a listener, which is read only when the reply is handled.
 */
package com.example.addressUtils;

import android.os.Handler;
import android.os.Message;

import com.example.getApplication.ConfigType;
import com.example.getApplication.Latte;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

// 地区信息列表
public class AddressPcxNet {
    /**
     * Host prefix for every request; it is read once when the class loads, so later configuration
     * changes are not seen.
     */
    private static String url;

    static {
        url = (String) Latte.getConfiguration(ConfigType.APP_HOST.name());
    }

    // 每次调用返回新实例
    public static class Builder {
        /**
         * Returns a fresh instance on each call, so listeners set on one instance never affect
         * another.
         */
        public static AddressPcxNet setInstance() {
            return new AddressPcxNet();
        }
    }

    private Gson gson;

    public AddressPcxNet() {
        gson = new Gson();
    }

    // 获取城市
    public AddressPcxNet setCity(String country_id) {
        // The no-argument Handler binds to the current thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new HttpConnectionUtils(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {

                    String info = (String) msg.obj;
                    // Only a what value of 2 is handled; any other what value is ignored without
                    // notifying anyone.
                    switch (msg.what) {
                        case 2:
                            try {
                                // A null or empty body is dropped without calling the listener.
                                if (!Tools.isNull(info)) {
                                    JSONObject jsonObject = new JSONObject(info);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        // The anonymous TypeToken keeps the generic element type,
                                        // so Gson builds CityBean objects rather than generic
                                        // maps.
                                        Type type=new TypeToken<JsonBean<List<AddressBean.CityBean>>>() {}.getType();
                                        JsonBean jsonBean = gson.fromJson(info, type);
                                        // The listener is read at reply time, so one registered
                                        // after this method returns still receives the list if it
                                        // is set before the reply is handled.
                                        if (mGetAddressCityListListener != null) {
                                            mGetAddressCityListListener.onAddressProListListener((List<AddressBean.CityBean>) jsonBean.getData());
                                        }
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }

                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).get(url + "/address/city?province_id=" + country_id);
        // Returning this lets the caller chain setGetAddressCityListListener onto the request.
        return this;
    }

    private GetAddressCityListListener mGetAddressCityListListener;

    public interface GetAddressCityListListener {
        void onAddressProListListener(List<AddressBean.CityBean> CityBeanList);
    }

    public void setGetAddressCityListListener(GetAddressCityListListener mGetAddressCityListListener) {
        this.mGetAddressCityListListener = mGetAddressCityListListener;
    }

    // 获取县区
    public AddressPcxNet setCounty(String city_id) {
        new HttpConnectionUtils(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String info = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(info)) {
                                    JSONObject jsonObject = new JSONObject(info);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        // Same parsing as for cities, but the list elements are
                                        // AreaBean.
                                        Type type=new TypeToken<JsonBean<List<AddressBean.CityBean.AreaBean>>>() {}.getType();
                                        JsonBean jsonBean = gson.fromJson(info, type);
                                        if (mGetAddressCountyListListener != null) {
                                            mGetAddressCountyListListener.onAddressCountyListListener((List<AddressBean.CityBean.AreaBean>) jsonBean.getData());
                                        }
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }

                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).get(url + "/address/county?city_id=" + city_id);
        return this;
    }

    public interface GetAddressCountyListListener {
        void onAddressCountyListListener(List<AddressBean.CityBean.AreaBean> CityAreaBeanList);
    }

    private GetAddressCountyListListener mGetAddressCountyListListener;

    public void setGetAddressCountyListListener(GetAddressCountyListListener mGetAddressCountyListListener) {
        this.mGetAddressCountyListListener = mGetAddressCountyListListener;
    }


}
