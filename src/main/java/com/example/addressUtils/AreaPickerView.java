package com.example.addressUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.httpclick.R;

import java.util.ArrayList;
import java.util.List;

// 省市区选择弹窗：省份由调用方传入，城市、县区选中上一级后再向接口请求
public class AreaPickerView extends Dialog {

    public interface AreaPickerViewCallback {
        // 选中的名称：省、市(、区)
        void callback(String... area);

        // 各级在列表中的位置
        void callPos(int... position);

        // 各级的id
        void callId(String... id);
    }

    private final List<AddressBean> addressBeans;
    private List<AddressBean.CityBean> cityBeans = new ArrayList<>();
    private List<AddressBean.CityBean.AreaBean> areaBeans = new ArrayList<>();
    // 当前列表展示的行
    private final List<AddressBean.CityBean.AreaBean> rows = new ArrayList<>();
    private AreaAdapter adapter;
    private AreaPickerViewCallback areaPickerViewCallback;
    private TextView tabProvince, tabCity, tabCounty;
    // 0 省 1 市 2 区
    private int level;
    private int provincePos = -1, cityPos = -1;
    private int[] select;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans == null ? new ArrayList<>() : addressBeans;
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    // 上一次选中的位置，可为null
    public void setSelect(int... value) {
        this.select = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_area_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tabProvince = findViewById(R.id.area_picker_province);
        tabCity = findViewById(R.id.area_picker_city);
        tabCounty = findViewById(R.id.area_picker_county);
        findViewById(R.id.area_picker_close).setOnClickListener(v -> dismiss());
        tabProvince.setOnClickListener(v -> showProvince());
        tabCity.setOnClickListener(v -> {
            if (provincePos >= 0) {
                showRows(1, cityBeansRows(), cityPos);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.area_picker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AreaAdapter(R.layout.item_area_picker, rows);
        adapter.setOnItemClickListener((a, view, position) -> pick(position));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        if (provincePos < 0 && select != null && select.length > 0 && select[0] < addressBeans.size()) {
            provincePos = select[0];
            tabProvince.setText(addressBeans.get(provincePos).getName());
        }
        showProvince();
    }

    private void showProvince() {
        List<AddressBean.CityBean.AreaBean> list = new ArrayList<>();
        for (AddressBean bean : addressBeans) {
            list.add(new AddressBean.CityBean.AreaBean(bean.getId(), bean.getName(), false));
        }
        showRows(0, list, provincePos);
    }

    private List<AddressBean.CityBean.AreaBean> cityBeansRows() {
        List<AddressBean.CityBean.AreaBean> list = new ArrayList<>();
        for (AddressBean.CityBean bean : cityBeans) {
            list.add(new AddressBean.CityBean.AreaBean(bean.getId(), bean.getName(), false));
        }
        return list;
    }

    private void showRows(int level, List<AddressBean.CityBean.AreaBean> list, int selected) {
        this.level = level;
        rows.clear();
        rows.addAll(list);
        if (selected >= 0 && selected < rows.size()) {
            rows.get(selected).setStatus(true);
        }
        tabCity.setVisibility(level >= 1 || cityPos >= 0 ? View.VISIBLE : View.GONE);
        tabCounty.setVisibility(level == 2 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void pick(int position) {
        switch (level) {
            case 0:
                provincePos = position;
                cityPos = -1;
                tabProvince.setText(addressBeans.get(position).getName());
                tabCity.setText("请选择");
                AddressPcxNet.Builder.setInstance().setCity(addressBeans.get(position).getId())
                        .setGetAddressCityListListener(list -> {
                            cityBeans = list == null ? new ArrayList<>() : list;
                            showRows(1, cityBeansRows(), -1);
                        });
                break;
            case 1:
                cityPos = position;
                tabCity.setText(cityBeans.get(position).getName());
                tabCounty.setText("请选择");
                AddressPcxNet.Builder.setInstance().setCounty(cityBeans.get(position).getId())
                        .setGetAddressCountyListListener(list -> {
                            areaBeans = list == null ? new ArrayList<>() : list;
                            if (areaBeans.isEmpty()) {
                                finishPick(-1);
                            } else {
                                showRows(2, new ArrayList<>(areaBeans), -1);
                            }
                        });
                break;
            default:
                finishPick(position);
                break;
        }
    }

    private void finishPick(int countyPos) {
        AddressBean province = addressBeans.get(provincePos);
        AddressBean.CityBean city = cityBeans.get(cityPos);
        if (areaPickerViewCallback != null) {
            if (countyPos >= 0) {
                AddressBean.CityBean.AreaBean county = areaBeans.get(countyPos);
                areaPickerViewCallback.callback(province.getName(), city.getName(), county.getName());
                areaPickerViewCallback.callPos(provincePos, cityPos, countyPos);
                areaPickerViewCallback.callId(province.getId(), city.getId(), county.getId());
            } else {
                areaPickerViewCallback.callback(province.getName(), city.getName());
                areaPickerViewCallback.callPos(provincePos, cityPos);
                areaPickerViewCallback.callId(province.getId(), city.getId());
            }
        }
        dismiss();
    }
}
