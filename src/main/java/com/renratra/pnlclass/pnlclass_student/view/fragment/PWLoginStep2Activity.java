/*
 * Second step of password login. It shows the nicknames of the children in the ChildBeanList
 * passed as data and logs in as the tapped child through UserPresenter, which answers through the
 * ILoginView callbacks. Row positions equal list indexes, so a tap picks the same child whose name
 * was shown. On success it either hands off to the login screen through EventBus or starts a new
 * task at the institution or home page.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.InstitutionsPageActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.LoginFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 密码登录第二步：列出家长账号下的孩子（"data" = ChildBeanList），选中一个登录
 */
public class PWLoginStep2Activity extends AppBaseActivity implements ILoginView {

    private ListView lvList;
    private ChildBeanList childBeanList;
    private UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_list);
    }

    @Override
    public void initView() {
        lvList = findViewById(R.id.lvList);
    }

    @Override
    public void initEventData() {
        initTitle(getString(R.string.login_choose_child));
        // Callers must supply this extra, because loadData and the click handler use it without a
        // null check.
        childBeanList = (ChildBeanList) getIntent().getSerializableExtra("data");
        userPresenter = new UserPresenter(this);
    }

    @Override
    public void bindEvent() {
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgressDialog(getString(R.string.loading));
                // The child's uid and the aceToken both come from the same extra. The progress
                // dialog stays up until onLoginSuccess or onLoginError cancels it.
                userPresenter.userChildLogin2(PWLoginStep2Activity.this, childBeanList.getList().get(position).getUid(), childBeanList.getAceToken());
            }
        });
    }

    @Override
    public void loadData() {
        List<String> names = new ArrayList<>();
        for (ChildBeanList.ChildBean child : childBeanList.getList()) {
            names.add(child.getNickName());
        }
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 从登录页带 jumpType 来的，交给 PWLoginFragment.onLoginSuccess 跳转；否则有机构信息的先到机构页
     * （3 秒后到首页），否则直接到首页；清空任务栈
     */
    @Override
    public void onLoginSuccess() {
        cancelProgressDialog();
        // Both the fromLogin flag and a non-empty static jumpType are needed; if either is
        // missing, the normal navigation below runs.
        if (getIntent().getBooleanExtra("fromLogin", false) && !TextUtils.isEmpty(LoginFragmentActivity.jumpType)) {
            // jumpType is posted under the tag pwLoginSuccess, and this screen then closes without
            // starting anything itself.
            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "pwLoginSuccess");
            finishActivity();
            return;
        }
        UserBean user = UserInfoUtil.getUserInfo(this);
        Intent intent;
        // Users with organization info go to the institution page; the others go home, with
        // isFirstPassword passed along.
        if (user.getOrganInfo() != null) {
            intent = new Intent(this, InstitutionsPageActivity.class);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("isFirstPassword", user.getIsFirstPassword());
        }
        // NEW_TASK with CLEAR_TASK clears the existing task, login screens included, so back
        // cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // 用户登录成功后上报pushId
        PushUtils.reportPushId(this, 1);
        finishActivity();
    }

    @Override
    public void onLoginError(String msg, int code) {
        // code is not used here; only msg is shown, in a dialog.
        cancelProgressDialog();
        showDialogToast(msg);
    }
}
