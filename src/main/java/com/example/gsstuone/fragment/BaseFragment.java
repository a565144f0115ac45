/*
 * Base fragment that builds its view from setLayout(), which returns either a layout resource id
 * or a ready View. It runs initView once the view exists and initData once the host activity is
 * created. loadData is gated by two private flags: one is set when the view is created and one
 * when setUserVisibleHint reports visible. Whichever of the two events comes second triggers
 * loadData, and then both flags are cleared. It also offers helpers to find views, start
 * activities and show one reused progress dialog.
 */
package com.example.gsstuone.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.LogUtil;
import com.example.utils.Tools;
import com.example.view.ProgressDialogGS;

@SuppressWarnings("unchecked")
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    public ProgressDialogGS pdgs;
    protected boolean mIsViewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        // setLayout() is called again for each check and cast, so it should return the same kind
        // of value every time. An Integer is inflated as a layout id and a View is used as it is;
        // anything else, including null, throws.
        if (setLayout() instanceof Integer) {
            view = inflater.inflate((Integer) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            view = (View) setLayout();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isViewCreated is the private flag that lazyLoad uses up. mIsViewCreated is for
        // subclasses and is only cleared in onDestroyView.
        isViewCreated = true;
        mIsViewCreated = true;
        initView(view);
        lazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private boolean isViewCreated;
    private boolean isUIVisible;

    /**
     * Runs loadData only when both flags are set, then clears both. A second visible hint without
     * a new view, or a new view without a new hint, does not load again.
     */
    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData();
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    //初始化数据
    protected abstract void initData();

    //初始化控件
    protected abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags means that after the view is rebuilt, loadData waits for another
        // visible hint.
        isViewCreated = false;
        isUIVisible = false;
        LogUtil.i("aaaaaa", "onDestroyView");
        mIsViewCreated = false;
    }

    //			在此写用户操作
    protected abstract void loadData();

    // 布局文件
    public abstract Object setLayout();

    /**
     * The unchecked cast lets the caller assign the result to any View subtype; a wrong target
     * type fails at the call site. getView() is only non-null between onCreateView and
     * onDestroyView.
     */
    protected <T extends View> T fvbi(int id) {
        return (T) this.getView().findViewById(id);
    }

    protected void toClass(Context context, Class<? extends BaseActivity> clazz) {
        toClass(context, clazz, null);
    }

    protected void toClass(Context context, Class<? extends BaseActivity> clazz, Bundle bundle) {
        Intent i = new Intent(context, clazz);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }

    /**
     * Here startActivityForResult is called on the host activity, so the result goes to that
     * activity's onActivityResult. This overload passes bundle to putExtras without a null check.
     */
    protected void toClass(Context context, Class<? extends BaseActivity> clazz, Bundle bundle, int request) {
        Intent i = new Intent(context, clazz);
        i.putExtras(bundle);
        this.getActivity().startActivityForResult(i, request);
    }

    /**
     * 显示进度圈
     *
     * @param msg 提示语
     */
    public void showPd(String msg) {
        // The dialog is created on first use and then reused. When Tools.isNull(msg) is true, the
        // dialog keeps its previous message.
        if (pdgs == null) {
            pdgs = new ProgressDialogGS(getActivity());
        }
        if (!Tools.isNull(msg))
            pdgs.setMessage(msg);
        pdgs.show();
        LogUtil.i("PDGS.show");
    }

    public void dismissPd() {
        // Can be called when the dialog was never created or is already hidden; in both cases it
        // does nothing.
        if (pdgs != null && pdgs.isShowing()) {
            pdgs.dismiss();
            LogUtil.i("PDGS.dismiss");
        }
    }
}
