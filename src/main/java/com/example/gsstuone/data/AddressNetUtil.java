/*
 * Sends address-related HTTP requests for a host activity: the province and district list, the
 * address list, saving, deleting, and linking an order to an address. Each call builds an
 * HttpConnectionUtils around an AbsHandler, sends the request and then shows the activity's
 * loading dialog. When a reply comes back, the handler closes that dialog. A reply with message
 * code 2 and JSON "code" 0 then goes on to one of three places: Gson parses it into a JsonBean for
 * a listener, the raw body goes to a listener, or a toast shows and the activity finishes.
 * Listener fields are read only when a reply arrives, so a listener can be set on the returned
 * instance right after a request is sent.
 */
package com.example.gsstuone.data;

import android.annotation.SuppressLint;
import android.os.Message;

import com.example.addressUtils.AddressBean;
import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.AddressListEntity;
import com.example.gsstuone.bean.JsonBean;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * description: 用户地址网络请求类
 */

public class AddressNetUtil {

    /**
     * Shared by every handler this instance creates, to turn successful reply bodies into typed
     * JsonBean objects.
     */
    private Gson gson;

    //负责接收消息对象的弱引用
    @SuppressLint("StaticFieldLeak")
    private WeakReference<BaseActivity> reference;

    /**
     * Holds no state; setInstance is the same as calling the public constructor.
     */
    public static class Builder {
        /**
         * Each call builds a new instance with its own activity reference.
         */
        public static AddressNetUtil setInstance(BaseActivity context) {
            return new AddressNetUtil(context);
        }
    }

    /**
     * Only stores the activity weakly and creates the Gson instance; no request is sent until one
     * of the request methods is called.
     */
    public AddressNetUtil(BaseActivity context) {
        reference = new WeakReference<>(context);
        gson = new Gson();
    }

    /**
     * 获取省市区
     */
    public AddressNetUtil getProv() {
        // The handler receives the finished request as a Message, with the response body in obj
        // and the outcome in what.
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // reference.get() is null once the activity has been collected, so the dialog is
                // only closed while the activity is still there.
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    // If obj is not a String, the cast throws and the outer catch passes the error
                    // to ExceptionUtil.
                    String o = (String) msg.obj;
                    switch (msg.what) {
                        // Only code 2 is processed; any other code just closes the dialog and
                        // calls no listener.
                        case 2:
                            try {
                                // When Tools.isNull reports the body as empty, nothing else
                                // happens: no toast and no listener call.
                                if (!Tools.isNull(o)) {
                                    JSONObject jsonObject = new JSONObject(o);
                                    // getInt throws if "code" is missing or not numeric; the inner
                                    // catch handles it, and the listener is not called.
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        // The anonymous TypeToken subclass keeps the full generic
                                        // type, so Gson builds a List of AddressBean inside
                                        // JsonBean rather than untyped maps.
                                        JsonBean<List<AddressBean>> tJsonBean = gson.fromJson(o, new TypeToken<JsonBean<List<AddressBean>>>() {
                                        }.getType());
                                        // The field is read at reply time, so a listener set after
                                        // getProv returns is still used if it is set before the
                                        // reply arrives.
                                        if (mGetAddressProListListener != null) {
                                            mGetAddressProListListener.onAddressProListListener(tJsonBean.getData());
                                        }
                                    } else {
                                        // For any nonzero code, the server's "message" text is
                                        // shown as a toast; getString throws into the catch if
                                        // that key is absent.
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
        });
        // The GET is started first, and then the dialog is shown on the same activity that the
        // handler later closes.
        httpConnectionUtils.get(Api.SELECT_ADDRESS_PROVICE);
        reference.get().showDialog(reference.get());
        // Returns this so the caller can chain setAddressProListListener onto the request call.
        return this;
    }

    /**
     * 保存新增或修改收货人信息
     */
    public void submitAddressInfo(List<NameValuePair> params, String url) {
        // Same reply handling as getProv, but success shows a fixed toast and closes the activity
        // instead of calling a listener.
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String o = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(o)) {
                                    JSONObject jsonObject = new JSONObject(o);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        Tools.showInfo(Latte.getApplication(), "保存成功");
                                        // The activity is fetched again here, after the dialog has
                                        // been closed, and finished so the edit screen closes on a
                                        // successful save.
                                        reference.get().finish();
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
        });
        // The caller picks the URL, so this one method serves both adding and editing, with the
        // form fields given in params.
        httpConnectionUtils.postParams(url, params);
        reference.get().showDialog(reference.get());
    }

    /**
     * 获取收货地址列表
     */
    public AddressNetUtil getAddressList() {
        // If no student is stored, no request is sent and no dialog is shown; the method still
        // returns this, and the list listener is never called.
        StudentData stu = StorageManager.loadStu(101);
        StringBuilder builder = new StringBuilder();
        if (stu != null) {
            // The choice of query depends on StatusData.setZsOrFzs. Example: student_code "A1" and
            // phone "p" give "?student_code=A1&phone=p" when it is true, and only "?phone=p" when
            // it is false. Values are appended as stored.
            if (StatusData.setZsOrFzs()) {
                builder.append(Api.SELECT_ADDRESS_LIST + "?student_code=");
                builder.append(stu.getStudent_code());
                builder.append("&phone=");
                builder.append(stu.getLogin_phone());
            } else {
                builder.append(Api.SELECT_ADDRESS_LIST + "?phone=");
                builder.append(stu.getLogin_phone());
            }
            HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    try {
                        String o = (String) msg.obj;
                        switch (msg.what) {
                            case 2:
                                try {
                                    if (!Tools.isNull(o)) {
                                        JSONObject jsonObject = new JSONObject(o);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            // Parsed like the province reply, but into
                                            // AddressListEntity items; the list is passed on as
                                            // JsonBean.getData returns it.
                                            JsonBean<List<AddressListEntity>> tJsonBean = gson.fromJson(o, new TypeToken<JsonBean<List<AddressListEntity>>>() {
                                            }.getType());
                                            if (mGetAddressListListener != null) {
                                                mGetAddressListListener.onAddressListListener(tJsonBean.getData());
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
            });
            httpConnectionUtils.get(builder.toString());
            reference.get().showDialog(reference.get());
        }
        return this;
    }

    /**
     * 删除收货地址
     */
    public void getAddressDel(String addressId) {
        // The address is identified by a single form field, "id", holding the given string.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", addressId));
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String o = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(o)) {
                                    JSONObject jsonObject = new JSONObject(o);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        Tools.showInfo(Latte.getApplication(), "删除成功");
                                        // After a successful delete the activity is finished, as
                                        // after a save, so the caller returns to the previous
                                        // screen.
                                        reference.get().finish();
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
        });
        httpConnectionUtils.postParams(Api.SELECT_ADDRESS_DEL, params);
        reference.get().showDialog(reference.get());
    }

    /**
     * 设置订单和地址
     */
    public AddressNetUtil orderIdAndAddressId(long ORDERID, String ADDRESSID) {
        // The long order id is sent as its decimal text. For example, 42 becomes "42". The address
        // id is sent exactly as given.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("order_id", String.valueOf(ORDERID)));
        params.add(new BasicNameValuePair("address_id", ADDRESSID));
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String o = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(o)) {
                                    JSONObject jsonObject = new JSONObject(o);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        if (mOrderIdAndAddressIdListener != null) {
                                            // The raw body string is passed on unparsed, so the
                                            // listener must read any fields it needs itself.
                                            mOrderIdAndAddressIdListener.onOrderAndAddressListener(o);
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
        });
        httpConnectionUtils.postParams(Api.ORDER_ID_ADDRESS_ID, params);
        reference.get().showDialog(reference.get());
        return this;
    }

    /**
     * 获取省市区 接口回调
     */
    public interface GetAddressProListListener {
        /**
         * Receives the parsed province and district data on a successful reply; this is not called
         * on errors or empty bodies.
         */
        void onAddressProListListener(List<AddressBean> data);
    }

    /**
     * Null until set; the handler checks for null, so without a listener a successful reply is
     * dropped silently.
     */
    private GetAddressProListListener mGetAddressProListListener;

    /**
     * Replaces any earlier listener; only one listener of each kind is held per instance.
     */
    public void setAddressProListListener(GetAddressProListListener AddressProListListener) {
        this.mGetAddressProListListener = AddressProListListener;
    }

    /**
     * 获取收货地址列表 接口回调
     */
    public interface GetAddressListListener {
        /**
         * Receives the address list parsed from a successful reply.
         */
        void onAddressListListener(List<AddressListEntity> extras);
    }

    /**
     * Null until set; it is checked at reply time like the province listener.
     */
    private GetAddressListListener mGetAddressListListener;

    public void setAddressListListener(GetAddressListListener AddressListListener) {
        this.mGetAddressListListener = AddressListListener;
    }

    /**
     * 设置订单和地址 接口回调
     */
    public interface OrderIdAndAddressIdListener {
        /**
         * Receives the whole JSON reply text from a successful order-address link.
         */
        void onOrderAndAddressListener(String data);
    }

    /**
     * Null until set; without it, a successful link produces no visible result because no toast is
     * shown on that path.
     */
    private OrderIdAndAddressIdListener mOrderIdAndAddressIdListener;

    /**
     * Can be chained after orderIdAndAddressId, because that method returns this and the field is
     * read only when the reply arrives.
     */
    public void setOrderIdAndAddressIdListener(OrderIdAndAddressIdListener OrderIdAndAddressIdListener) {
        this.mOrderIdAndAddressIdListener = OrderIdAndAddressIdListener;
    }
}
