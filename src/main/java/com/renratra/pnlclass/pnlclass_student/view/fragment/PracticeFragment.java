/*
 * Placeholder practice tab: BaseFragment inflates fragment_practice, and every hook is empty, so
 * it loads no data and handles no clicks.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 练习(首页 tab 4)
 */
public class PracticeFragment extends BaseFragment {

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_practice;
    }

    @Override
    public void afterSetLayoutId() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
    }
}
