/*
 * Login screen that switches between password login and verification-code login. Two fragments sit
 * in a ViewPager: page 0 is PWLoginFragment, page 1 is CodeLoginFragment. Tab taps call clickpass
 * or clickcode, which recolor the labels, swap the underline and set the pager page, while swipes
 * reach the same methods through onPageSelected, so tabs and page stay in step. Intent extras are
 * copied into public static fields so other code can read where the login came from and where to
 * go afterwards. initEventData selects the password page first.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.adapter.FragmentVPAdapter;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CodeLoginFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public class LoginFragmentActivity extends AppBaseActivity {
    /**
     * Static fields keep the last launch's values across instances; getStringExtra returns null
     * for a missing extra, so the empty-string defaults of jumpType and url are overwritten with
     * null when those extras are absent.
     */
    public static String jumpType = "";
    /**
     * Defaults to 2 both here and when the intent has no tabIndex extra.
     */
    public static int tabIndex = 2;
    public static String domainName;
    public static String itemType;
    public static String activitySource;
    public static String url = "";
    private ViewPager growthViewpager;
    private List<Fragment> mFragments;
    private List<String> titleList = new ArrayList<>();
    private ImageView iv_login, ivLeft;
    private TextView tvcode, tvpass;
    private LinearLayout codeBtn, passBtn;
    private View codelLine, passlLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fragment);

    }

    @Override
    public void initView() {
        iv_login = findViewById(R.id.iv_login);
        ivLeft = findViewById(R.id.ivLeft);
        codeBtn = findViewById(R.id.ll_code);
        passBtn = findViewById(R.id.ll_pass);
        tvcode = findViewById(R.id.tv_code);
        passlLine = findViewById(R.id.pass_line);
        codelLine = findViewById(R.id.code_line);
        // The code-login underline starts hidden so only one underline shows once the password tab
        // is selected.
        codelLine.setVisibility(View.INVISIBLE);
        growthViewpager = findViewById(R.id.growth_vp);
        mFragments = new ArrayList<>();
        PWLoginFragment phoneLoginFragment = new PWLoginFragment();
        CodeLoginFragment codeLoginFragment = new CodeLoginFragment();
        // Order matters: the index in this list is the pager position that electTab, clickpass and
        // clickcode rely on (0 password, 1 code).
        mFragments.add(phoneLoginFragment);
        mFragments.add(codeLoginFragment);
        FragmentVPAdapter adapter = new FragmentVPAdapter(getSupportFragmentManager(), mFragments, titleList);
        growthViewpager.setAdapter(adapter);

    }


    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 20001 with an empty intent to the caller before closing via
                // the base class finishActivity.
                setResult(20001, new Intent());
                finishActivity();
            }
        });
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickcode();
            }
        });
        passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickpass();
            }
        });


        // Keeps the tab highlight in sync with swipes; when a tap calls setCurrentItem, this fires
        // and calls the same click method again, whose setCurrentItem then targets the page
        // already shown, so the calls do not keep repeating.
        growthViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                electTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initEventData() {
        jumpType = getIntent().getStringExtra("jumpType");
        // Only the fallback of 2 is applied here; the value is stored for others to read and is
        // not used to pick the starting page.
        tabIndex = getIntent().getIntExtra("tabIndex", 2);
        tvpass = findViewById(R.id.tv_pass);
        domainName = getIntent().getStringExtra("domainName");
        itemType = getIntent().getStringExtra("itemType");
        activitySource = getIntent().getStringExtra("activitySource");
        url = getIntent().getStringExtra("url");
        // Selects the password tab and page 0 as the initial state regardless of the extras read
        // above.
        clickpass();


    }
    /**
     * 选择登录方式按钮（密码登录/验证码登录）
     *
     * @param position 页面跳转index
     */
    private void electTab(int position) {
        // Positions outside 0 and 1 leave the tabs unchanged.
        switch (position) {
            case 0:
                clickpass();
                break;
            case 1:
                clickcode();
                break;
            default:
                break;
        }
    }

    /**
     * 视图切换至验证码登录
     */
    private void clickcode() {
        // Selected tab text uses #7580E5 and the other uses #9B9B9B; clickpass applies the same
        // pair the other way round.
        tvcode.setTextColor(Color.parseColor("#7580E5"));
        tvpass.setTextColor(Color.parseColor("#9B9B9B"));
        passlLine.setVisibility(View.INVISIBLE);
        codelLine.setVisibility(View.VISIBLE);
        growthViewpager.setCurrentItem(1);
    }

    /**
     * 视图切换至密码登录
     */
    private void clickpass() {
        tvpass.setTextColor(Color.parseColor("#7580E5"));
        tvcode.setTextColor(Color.parseColor("#9B9B9B"));
        passlLine.setVisibility(View.VISIBLE);
        codelLine.setVisibility(View.INVISIBLE);
        growthViewpager.setCurrentItem(0);
    }

    /**
     * 点击事件
     */
    @Override
    public void bindEvent() {

    }

}
