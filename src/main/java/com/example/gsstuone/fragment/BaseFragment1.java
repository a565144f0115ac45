/*
 * Base fragment that inflates its view from setLayout() and calls initView in onViewCreated and
 * initData in onActivityCreated. It routes visibility changes from setUserVisibleHint, onResume,
 * onPause and onHiddenChanged into the onVisible and onHidden hooks for subclasses. The isVisible
 * field records the last state reported by resume, pause, hide and view creation. mIsViewCreated
 * stops the hint callback from running the hooks before a view exists. It also holds one
 * non-cancelable loading dialog, shown by showDialog and dropped by dissDialog.
 */
package com.example.gsstuone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.gsstuone.R;
import com.example.utils.ExceptionUtil;

public abstract class BaseFragment1 extends Fragment {
    /**
     * Computed for each instance from the runtime class, so the lifecycle prints carry the
     * subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // setLayout() is called once per check and once per cast. An Integer is inflated as a
        // layout id, a View is returned as it is, and null or any other type throws.
        if (setLayout() instanceof Integer) {
            view = inflater.inflate((Integer) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            view = (View) setLayout();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        System.out.println(TAG + "--onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    //显示数据
    protected abstract void initData();

    //布局文件
    public abstract Object setLayout();

    //实例控件
    protected abstract void initView(View view);

    /**
     * setUserVisibleHint never changes isVisible. onPause reads it together with
     * Fragment.isVisible() to decide whether to call onHidden.
     */
    protected boolean isVisible = false;//标记ui是否可见
    protected boolean mIsViewCreated = false;//标记view是否加载可使用

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        // Marks the fragment visible without calling onVisible. The hook runs later from onResume
        // or from a visible hint.
        isVisible = true;
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println(TAG + "--onDestroyView");
        // Once this is cleared, setUserVisibleHint calls are ignored until onViewCreated runs
        // again.
        mIsViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println(TAG + "--onDestroy");
    }

    protected void onVisible() {

    }

    protected void onHidden() {

    }

    /*
    协助fragment显示，
    主要在viewpager中进行使用，
    判断哪个页面显示作什么操作，显示哪一页加载哪一页
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before the view exists. Returning here keeps subclass hooks from
        // running against views that are not there yet.
        if (!mIsViewCreated) {
            return;
        }
        if (isVisibleToUser) {//当前显示
            onVisible();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(TAG + "--Base onResume");
        // onVisible runs on every resume of an added, non-hidden fragment. A subclass can
        // therefore get it twice in a row, for example from a visible hint and then from onResume.
        if (isAdded() && !isHidden()) {
            onVisible();
            isVisible = true;
        }
    }

    @Override
    public void onPause() {
        System.out.println(TAG + "--Base onPause");
        // onHidden runs if either the framework's isVisible() or the field reports visible. It is
        // called before super.onPause().
        if (isVisible() || isVisible) {
            onHidden();
            isVisible = false;
        }
        super.onPause();
    }

    /**
     * 这个方法是两个fragment之间转换显示使用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println(TAG + "--Base onHiddenChanged:" + hidden);
        // Fired when a FragmentTransaction hides or shows this fragment. The hooks run here even
        // when no view has been created.
        if (!hidden) {
            onVisible();
            isVisible = true;
        } else {
            onHidden();
            isVisible = false;
        }
    }


    /***************************************************************************
     * 显示或影藏对话框
     **************************************************************************/

    private Dialog mDialog;

    /**
     * Does nothing for a null, destroyed or finishing activity. The dialog is built once and
     * reused until dissDialog sets it to null, so later calls show the same dialog even if a
     * different activity is passed.
     */
    public void showDialog(Activity activity) {
        if (activity != null) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                if (mDialog == null) {
                    mDialog = new Dialog(activity, R.style.dialogTrans);
                    mDialog.setCancelable(false);
                    mDialog.setContentView(R.layout.anim_dialog);
                }
                if (!activity.isFinishing()) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Dropping the reference after dismiss means the next showDialog builds a new dialog for
     * whatever activity it is given. Any exception from dismiss goes to ExceptionUtil instead of
     * propagating.
     */
    public void dissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }
}
