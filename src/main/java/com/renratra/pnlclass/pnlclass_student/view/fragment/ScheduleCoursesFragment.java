/*
 * Placeholder schedule courses tab: BaseFragment inflates fragment_schedule_courses, and every
 * hook is empty, so it loads no data and handles no clicks.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import com.renratra.pnlclass.pnlclass_student.R;

/**
 * 排课(首页 tab 0)
 */
public class ScheduleCoursesFragment extends BaseFragment {

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_schedule_courses;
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
