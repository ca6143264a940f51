/*
 * Base for the home tab fragments. onAttach keeps the host as a BaseActivity, and onCreateView
 * inflates the subclass layout into mContentView, calls the four hooks in their fixed order and
 * then registers with EventBus. onDestroyView unregisters. The toast and progress dialog helpers
 * forward to the host, so they need onAttach to have run.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;

import org.simple.eventbus.EventBus;

/**
 * Fragment 基类：加载 onSetLayoutId() 的布局到 mContentView，然后依次执行
 * afterSetLayoutId → initView → bindEvent → loadData。宿主必须是 BaseActivity。
 */
public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    protected BaseActivity mContext;

    public abstract int onSetLayoutId();

    public abstract void afterSetLayoutId();

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must be BaseActivity subclasses; any other host makes this cast throw
        // ClassCastException.
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(onSetLayoutId(), container, false);
        afterSetLayoutId();
        initView();
        bindEvent();
        loadData();
        // Registration comes after loadData, so events posted while the hooks run are not
        // delivered here. It pairs with the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public BaseActivity getBaseActivity() {
        return mContext;
    }

    public void showToast(String msg) {
        mContext.showToast(msg);
    }

    public void showProgressDialog(String msg) {
        mContext.showProgressDialog(msg);
    }

    public void cancelProgressDialog() {
        mContext.cancelProgressDialog();
    }
}
