/*
 * Shows the signed-in user's nickname and ID on the my tab, and opens the general and more
 * settings screens. loadData calls reloadUserData, which asks UserModel for the user center data.
 * The success callback fills the two text views and keeps redMenuList and userCenterUrl, which the
 * more click then passes on as extras. reloadUserData can be called again to refresh all four.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetNewActivity;

/**
 * 我的(首页 tab 5)：用户信息，通用设置和更多设置入口
 */
public class AboutMyFragment extends BaseFragment {
    private TextView tvNickName, tvUid;
    /**
     * Set only by a successful user center response, so a tap on more before that sends null for
     * this extra and for userCenterUrl.
     */
    private String redMenuList;
    private String userCenterUrl;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_about_my;
    }

    @Override
    public void afterSetLayoutId() {
    }

    @Override
    public void initView() {
        tvNickName = mContentView.findViewById(R.id.tvNickName);
        tvUid = mContentView.findViewById(R.id.tvUid);
    }

    @Override
    public void bindEvent() {
        mContentView.findViewById(R.id.llGeneralSettings).setOnClickListener(v ->
                startActivity(new Intent(mContext, CommonSetNewActivity.class)));
        mContentView.findViewById(R.id.llMore).setOnClickListener(v ->
                startActivity(new Intent(mContext, CommonSetActivity.class)
                        .putExtra("redMenuList", redMenuList)
                        .putExtra("userCenterUrl", userCenterUrl)));
    }

    @Override
    public void loadData() {
        reloadUserData();
    }

    public void reloadUserData() {
        UserModel.getInstance().getUserCenter(new ResponseCallback() {
            @Override
            public void onResponseSuccess(ResponseBean response) {
                // A failed status and data that is not a JSON object both end here: the server
                // message is toasted and the fields and texts keep their old values.
                if (!response.isSuccess() || !(response.getData() instanceof JSONObject)) {
                    showToast(response.getMessage());
                    return;
                }
                JSONObject data = (JSONObject) response.getData();
                tvNickName.setText(data.getString("nickName"));
                // For uid 10086 the text reads ID: 10086.
                tvUid.setText("ID: " + data.getString("uid"));
                redMenuList = data.getString("redMenuList");
                userCenterUrl = data.getString("userCenterUrl");
            }

            @Override
            public void onResponseFail(String msg) {
                showToast(msg);
            }
        });
    }
}
