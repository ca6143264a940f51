/*
 * Binds a list of CommonSetBean items given to the base adapter at construction, putting each
 * bean's title and current value into two TextViews. There is a single view type, so every row
 * uses home_item_common_set.
 */
package com.renratra.pnlclass.pnlclass_student.other.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.CommonSetBean;

import java.util.List;

/**
 * 通用设置列表：标题 + 当前值
 */
public class CommonSetListAdapter extends RecyclerArrayAdapter<CommonSetBean> {

    public CommonSetListAdapter(Context context, List<CommonSetBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder. setData rewrites both texts on each bind, so a recycled
        // row never keeps a stale value.
        return new BaseViewHolder<CommonSetBean>(parent, R.layout.home_item_common_set) {
            @Override
            public void setData(CommonSetBean data) {
                ((TextView) itemView.findViewById(R.id.tvTitle)).setText(data.getTitle());
                ((TextView) itemView.findViewById(R.id.tvValue)).setText(data.getValue());
            }
        };
    }
}
