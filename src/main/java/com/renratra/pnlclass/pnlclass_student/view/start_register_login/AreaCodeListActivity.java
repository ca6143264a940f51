/*
 * Lets the user pick a country calling code. loadData fetches the list from UserModel, shows each
 * entry as name and code in a single-choice list and checks the row matching the selected extra. A
 * tap posts the chosen entry on EventBus, tagged for the password or the verification code login
 * page, and closes the screen. areaCodes is shared between the load callback and the click
 * handler, and row positions index it directly.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号列表。extras：selected 当前区号，code "1" 密码登录页 / "2" 验证码登录页。
 * 选中后把 AreaCodeBean.ListBean 发到对应页面的 EventBus tag（"getLogin" / "getLoginCode"）并关闭。
 */
public class AreaCodeListActivity extends AppBaseActivity {

    private ListView lvList;
    private String selected;
    private String code;
    /**
     * Starts empty and is replaced by the loaded list. Rows exist only after that load, so a
     * tapped position always indexes the filled list.
     */
    private List<AreaCodeBean.ListBean> areaCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_list);
    }

    @Override
    public void initView() {
        lvList = findViewById(R.id.lvList);
        lvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void initEventData() {
        initTitle(getString(R.string.login_area_code));
        selected = getIntent().getStringExtra("selected");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void bindEvent() {
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any code other than 1, including a missing one, posts to getLoginCode.
                EventBus.getDefault().post(areaCodes.get(position), "1".equals(code) ? "getLogin" : "getLoginCode");
                finishActivity();
            }
        });
    }

    @Override
    public void loadData() {
        // The dialog is cancelled in both the success and the failure callback.
        showProgressDialog(getString(R.string.loading));
        UserModel.getInstance().getAreaCodeList(new DataResponseCallback<AreaCodeBean>() {
            @Override
            public void onResponseSuccess(AreaCodeBean data) {
                cancelProgressDialog();
                areaCodes = data.getList();
                List<String> rows = new ArrayList<>();
                for (AreaCodeBean.ListBean bean : areaCodes) {
                    // Each row is the name, two spaces and then the code.
                    rows.add(bean.getName() + "  " + bean.getCode());
                }
                lvList.setAdapter(new ArrayAdapter<>(AreaCodeListActivity.this, android.R.layout.simple_list_item_single_choice, rows));
                for (int i = 0; i < areaCodes.size(); i++) {
                    // A null selected matches nothing. If several entries match, every match is
                    // checked in turn, but in single-choice mode only the last one stays checked.
                    if (areaCodes.get(i).getCode().equals(selected)) {
                        lvList.setItemChecked(i, true);
                    }
                }
            }

            @Override
            public void onResponseFail(String message) {
                // On failure no adapter is set, so there is nothing to tap; the message is shown
                // in a dialog.
                cancelProgressDialog();
                showDialogToast(message);
            }
        });
    }
}
