/*
 * Lists finished classes on the history tab. It reuses CurriculumFragment's adapter with the enter
 * label hidden, and that fragment's ListCallback, so rows and the empty hint behave as on the
 * schedule tab. loadData calls reloadData, which asks StudentModel for the finished class list;
 * reloadData can be called again to refresh.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.model.StudentModel;

/**
 * 已结束的课程(首页 tab 3)
 */
public class HistoryPLDFragment extends BaseFragment {
    private TextView tvEmpty;
    private CurriculumFragment.ClassAdapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_history_pld;
    }

    @Override
    public void afterSetLayoutId() {
    }

    @Override
    public void initView() {
        tvEmpty = mContentView.findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CurriculumFragment.ClassAdapter(mContext, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void loadData() {
        reloadData();
    }

    public void reloadData() {
        // Each call builds a new callback bound to the current adapter and empty hint, and that
        // callback clears the old rows before adding the new ones.
        StudentModel.getInstance().getFinishClassList(new CurriculumFragment.ListCallback(this, adapter, tvEmpty));
    }
}
