/*
 * Lists the classes of one day on the schedule tab and enters a classroom when a row is tapped.
 * selectedTime holds that day as yyyy-MM-dd. loadClassList records the day, shows it and asks
 * StudentModel for its classes; ListCallback then puts the result into ClassAdapter or shows the
 * empty hint. ListCallback and ClassAdapter are package-visible, and the history tab reuses both.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.StudentModel;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 课表(首页 tab 2)：selectedTime 当天的课程，点击课程进入教室
 */
public class CurriculumFragment extends BaseFragment {
    /** 课表日期 yyyy-MM-dd */
    public String selectedTime = dayFromToday(0);
    private TextView tvDate, tvEmpty;
    private ClassAdapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_curriculum;
    }

    @Override
    public void afterSetLayoutId() {
    }

    @Override
    public void initView() {
        tvDate = mContentView.findViewById(R.id.tvDate);
        tvEmpty = mContentView.findViewById(R.id.tvEmpty);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClassAdapter(mContext, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickListener(position -> {
            JSONObject item = adapter.getItem(position);
            // classId and classType are read from the tapped row's JSON, and AppModel gets this
            // fragment and its host activity to enter the room.
            AppModel.getInstance(this).studentEnterRoom(item.getString("classId"), item.getIntValue("classType"), getBaseActivity());
        });
    }

    @Override
    public void loadData() {
        // Loads the last requested day, including one set through reloadData before the view
        // existed, which loadClassList only recorded.
        loadClassList(selectedTime);
    }

    /**
     * @param dayOffset 距今天的天数，0 为今天
     */
    public void reloadData(int dayOffset) {
        // For example, -1 loads yesterday and 1 loads tomorrow.
        loadClassList(dayFromToday(dayOffset));
    }

    public void loadClassList(String time) {
        selectedTime = time;
        // 界面还没创建时只记下日期，创建后 loadData() 会加载
        if (mContentView == null) {
            return;
        }
        tvDate.setText(time);
        StudentModel.getInstance().getClassList(time, new ListCallback(this, adapter, tvEmpty));
    }

    /**
     * Calendar.add on DAY_OF_YEAR rolls over month and year ends, so an offset of 1 on the last
     * day of a year gives the first day of the next. Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    private static String dayFromToday(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * 课程列表结果填入列表，没有课程时显示空提示
     */
    static class ListCallback extends ResponseCallback {
        /**
         * Typed as BaseFragment so both the schedule and history tabs can pass themselves in for
         * toasts.
         */
        private final BaseFragment fragment;
        private final ClassAdapter adapter;
        private final TextView tvEmpty;

        ListCallback(BaseFragment fragment, ClassAdapter adapter, TextView tvEmpty) {
            this.fragment = fragment;
            this.adapter = adapter;
            this.tvEmpty = tvEmpty;
        }

        @Override
        public void onResponseSuccess(ResponseBean response) {
            // On a failed status the old rows and the empty hint are left unchanged.
            if (!response.isSuccess()) {
                fragment.showToast(response.getMessage());
                return;
            }
            // Clearing first makes a reload replace the rows instead of appending to them. If the
            // data is not a JSON array, the list ends up empty and the hint is shown.
            adapter.clear();
            if (response.getData() instanceof JSONArray) {
                adapter.addAll(((JSONArray) response.getData()).toJavaList(JSONObject.class));
            }
            tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onResponseFail(String msg) {
            fragment.showToast(msg);
        }
    }

    /**
     * 课程行: 课程名、上课时间、老师；showEnter 时显示"进入教室"
     */
    static class ClassAdapter extends RecyclerArrayAdapter<JSONObject> {
        /**
         * True on the schedule tab and false on the history tab.
         */
        private final boolean showEnter;

        ClassAdapter(Context context, boolean showEnter) {
            super(context);
            this.showEnter = showEnter;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<JSONObject>(parent, R.layout.home_item_class) {
                @Override
                public void setData(JSONObject data) {
                    ((TextView) itemView.findViewById(R.id.tvClassName)).setText(data.getString("className"));
                    ((TextView) itemView.findViewById(R.id.tvStartTime)).setText(data.getString("startTime"));
                    ((TextView) itemView.findViewById(R.id.tvTeacher)).setText(getContext().getString(R.string.home_teacher, data.getString("teacherName")));
                    // Set on every bind because row views are recycled and would otherwise keep
                    // the previous row's visibility.
                    itemView.findViewById(R.id.tvEnter).setVisibility(showEnter ? View.VISIBLE : View.GONE);
                }
            };
        }
    }
}
