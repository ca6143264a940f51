/*
 * Shows an optional organization header followed by one row per menu group, and each group
 * inflates its menu rows into a LinearLayout. The header exists only while organInfo is non-null:
 * getHeaderCount and getItemViewType both depend on it, and setOrganInfo redraws the list.
 * Clicking a menu row calls openMenu, which records the red dot as seen, clears it on the bean and
 * opens the page in BaseH5Activity. A relative URL is resolved against the user center URL of the
 * hosting CommonSetActivity.
 */
package com.renratra.pnlclass.pnlclass_student.other.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserSetting;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.sdk.glide.GlideImageLoader;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetActivity;

/**
 * 更多设置：机构信息头 + 菜单分组。带红点标记(redTag)的菜单显示红点，点开后红点不再显示。
 */
public class AboutMyAdapter extends RecyclerArrayAdapter<UserSetting.MyMoreMenusBean> {
    /**
     * View type of the header row; menu groups use type 0.
     */
    private static final int TYPE_ORGAN = 1;
    private UserBean.OrganInfo organInfo;

    public AboutMyAdapter(Context context) {
        super(context);
    }

    public void setOrganInfo(UserBean.OrganInfo organInfo) {
        this.organInfo = organInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getHeaderCount() {
        return organInfo == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the header count are the header. When organInfo is null the count is 0,
        // so every position is a menu group.
        return position < getHeaderCount() ? TYPE_ORGAN : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ORGAN) {
            // Binds from the field organInfo rather than from data, so the header shows whatever
            // setOrganInfo stored last.
            return new BaseViewHolder<Object>(parent, R.layout.home_item_organ_info) {
                @Override
                public void setData(Object data) {
                    ((TextView) itemView.findViewById(R.id.tvOrganName)).setText(organInfo.getOrganName());
                    ((TextView) itemView.findViewById(R.id.tvOrganInstruction)).setText(organInfo.getOrganInstruction());
                    GlideImageLoader.display(getContext(), (ImageView) itemView.findViewById(R.id.ivOrganLogo), organInfo.getOrganLogo());
                }
            };
        }
        return new BaseViewHolder<UserSetting.MyMoreMenusBean>(parent, R.layout.home_item_menu_group) {
            @Override
            public void setData(UserSetting.MyMoreMenusBean data) {
                ((TextView) itemView.findViewById(R.id.tvGroupTitle)).setText(data.getTitle());
                LinearLayout llMenus = itemView.findViewById(R.id.llMenus);
                // The holder is recycled, so its rows are rebuilt on every bind; without clearing,
                // a reused group would keep the previous group's rows.
                llMenus.removeAllViews();
                if (data.getMenuList() == null) {
                    return;
                }
                for (UserSetting.MyMoreMenusBean.MenuListBean menu : data.getMenuList()) {
                    View row = LayoutInflater.from(getContext()).inflate(R.layout.home_item_menu, llMenus, false);
                    ((TextView) row.findViewById(R.id.tvMenuName)).setText(menu.getName());
                    // The dot shows while the menu has a red-tag key and hides once openMenu has
                    // set that key to null.
                    row.findViewById(R.id.redTag).setVisibility(menu.getRedTag() == null ? View.GONE : View.VISIBLE);
                    // The lambda captures the bean itself, so clearing its redTag in openMenu
                    // shows up on the next bind.
                    row.setOnClickListener(v -> openMenu(menu));
                    llMenus.addView(row);
                }
            }
        };
    }

    /**
     * 打开菜单页面(相对地址接在个人中心地址后)，并记下红点已看过
     */
    private void openMenu(UserSetting.MyMoreMenusBean.MenuListBean menu) {
        if (menu.getRedTag() != null) {
            // The redTag value is used as the preference key and stored as false. The bean's tag
            // is then set to null and the list redrawn, so the dot disappears at once.
            AppConfigFileImpl.saveParams(mContext, menu.getRedTag(), false);
            menu.setRedTag(null);
            notifyDataSetChanged();
        }
        String url = menu.getReferUrl();
        // A referUrl such as "/help" is appended to the user center URL, and a value that starts
        // with "http" is used as it is. The cast requires the adapter's context to be a
        // CommonSetActivity, and referUrl must be non-null.
        if (!url.startsWith("http")) {
            url = ((CommonSetActivity) mContext).getUserCenterUrl() + url;
        }
        Intent intent = new Intent(mContext, BaseH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", menu.getName());
        mContext.startActivity(intent);
    }
}
