/*
 * Hosts the student app's home screen: five bottom tabs, each backed by one fragment in the shared
 * container frame_class_show. Clicks, the "tab_two" event and onResume all go through selectTab,
 * which calls setTabSelection to swap fragments and then updates the radio buttons, oval
 * backgrounds and status-bar font. homeIndex holds the shown tab and is -1 until one is chosen.
 * Fragment references are saved and restored under fixed keys across recreation. The lifecycle
 * callbacks also trim logs and downloads, report the push id, look up the network IP and forward
 * notification payloads.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okserver.OkDownload;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.other.common.AppExitEventUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppFileUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.GetFileSize;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.media.PlayerAudio;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppFileConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management.DaoUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.sensors.SensorsDataUtil;
import com.renratra.pnlclass.pnlclass_student.other.service.ReceiveMsgService;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;
import com.renratra.pnlclass.pnlclass_student.other.utils.NotifyManagerUtils;
import com.renratra.pnlclass.pnlclass_student.other.utils.SoundPlayUtils;
import com.renratra.pnlclass.pnlclass_student.other.widget.dialog.MultilingualDialog;
import com.renratra.pnlclass.pnlclass_student.presenter.HomeViewPresenter;
import com.renratra.pnlclass.pnlclass_student.view.about_my.MultilingualActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.AboutMyFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CurriculumFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.HistoryPLDFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PracticeFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.ScheduleCoursesFragment;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class HomeActivity extends AppBaseActivity {
    public final static String WEB_OPEN_URI = "webOpenUri";

    /**
     * Widget suffixes follow the layout ids, not tab indices: row 0 drives tab 0, and rows 3, 4, 5
     * and 6 drive tabs 2, 3, 4 and 5.
     */
    private LinearLayout rbLayout0, rbLayout3, rbLayout4, rbLayout5, rbLayout6;
    private RadioButton rb0, rb3, rb4, rb5, rb6;
    private ImageView rbIm0, rbIm3, rbIm4, rbIm5, rbIm6;

    private AboutMyFragment aboutMyNewFragment;
    private CurriculumFragment timetableFragment;
    private HistoryPLDFragment myCoursePLDFragment;
    private PracticeFragment practiceFragment;
    private ScheduleCoursesFragment scheduleCoursesFragment;

    private HomeViewPresenter homeViewPresenter;
    /**
     * -1 means no tab is shown yet. Because it is not saved in onSaveInstanceState, a recreated
     * activity starts at -1 again and onResume falls back to tab 2.
     */
    private int homeIndex = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key here must match the key read back in onCreate. Otherwise the restored field
        // stays null and setTabSelection adds a second copy of that fragment to the container.
        if (timetableFragment != null) {
            getSupportFragmentManager().putFragment(outState, "TimetableFragment", timetableFragment);
        }
        if (myCoursePLDFragment != null) {
            getSupportFragmentManager().putFragment(outState, "HistoryPLDFragment", myCoursePLDFragment);
        }
        if (aboutMyNewFragment != null) {
            getSupportFragmentManager().putFragment(outState, "AboutMyFragment1", aboutMyNewFragment);
        }
        if (practiceFragment != null) {
            getSupportFragmentManager().putFragment(outState, "PracticeFragment", practiceFragment);
        }
        if (scheduleCoursesFragment != null) {
            getSupportFragmentManager().putFragment(outState, "ScheduleCoursesFragment", scheduleCoursesFragment);
        }

        AppLogUtil.i("HomeActivity------onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogUtil.i("HomeActivity------onCreate");
        setContentView(R.layout.activity_home);
        //如果正在点击消息跳转课堂则此通知消息不弹
        if (!UIApplication.getInstance().isClickNotificationDialog) {
            NotifyManagerUtils.getNotification(this);
        }
        DaoUtils.init(UIApplication.getInstance().getApplicationContext());
        // After recreation the fragment manager already holds these fragments. Reattaching them to
        // the fields stops setTabSelection from adding duplicates.
        if (savedInstanceState != null) {
            timetableFragment = (CurriculumFragment) getSupportFragmentManager().getFragment(savedInstanceState, "TimetableFragment");
        }
        if (savedInstanceState != null) {
            myCoursePLDFragment = (HistoryPLDFragment) getSupportFragmentManager().getFragment(savedInstanceState, "HistoryPLDFragment");
        }
        if (savedInstanceState != null) {
            aboutMyNewFragment = (AboutMyFragment) getSupportFragmentManager().getFragment(savedInstanceState, "AboutMyFragment1");
        }
        if (savedInstanceState != null) {
            practiceFragment = (PracticeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "PracticeFragment");
        }
        if (savedInstanceState != null) {
            scheduleCoursesFragment = (ScheduleCoursesFragment) getSupportFragmentManager().getFragment(savedInstanceState, "ScheduleCoursesFragment");
        }
        //检查日志
        try {
            // When the size exceeds 512 KB, the log file is deleted and left for the SDK to start
            // again.
            double fileOrFilesSize = AppFileUtil.getFileOrFilesSize(AppFileConstants.API_LOG_PATH + "agora_rtc.txt", GetFileSize.SIZETYPE_KB);
            if (fileOrFilesSize > 512) {
                AppFileUtil.removeFile(AppFileConstants.API_LOG_PATH + "agora_rtc.txt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        //监听是否需要切换语言弹框
        if (LanguageUtil.getShowChangeLanguageDialog(this)) {
            new MultilingualDialog.Builder(mContext)
                    .show(new IDialogTwoView() {
                        @Override
                        public void onSure() {
                            // Request code 2023 reaches onActivityResult, which only logs it.
                            // Cancelling the dialog does nothing.
                            launcherResult(mContext, 2023, new Intent(mContext, MultilingualActivity.class));
                        }

                        @Override
                        public void cancel() {

                        }
                    }).create().show();
        }
    }

    @Override
    public void initView() {
        AppLogUtil.i("HomeActivity------initView:" + homeIndex);
        rb3 =  findViewById(R.id.rb3);
        rb4 =  findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 =  findViewById(R.id.rb6);
        rb0 = findViewById(R.id.rb0);

        rbLayout0 = findViewById(R.id.rbLayout0);
        rbLayout3 = findViewById(R.id.rbLayout3);
        rbLayout4 = findViewById(R.id.rbLayout4);
        rbLayout5 = findViewById(R.id.rbLayout5);
        rbLayout6 = findViewById(R.id.rbLayout6);

        rbIm0 = findViewById(R.id.rbIm0);
        rbIm3 = findViewById(R.id.rbIm3);
        rbIm4 = findViewById(R.id.rbIm4);
        rbIm5 = findViewById(R.id.rbIm5);
        rbIm6 = findViewById(R.id.rbIm6);

        //可用存储为0时清空已下载的视频数据
        if (GetFileSize.getAvailSdSize(getApplication()).equals("0 GB")) {
            AppFileUtil.removeAllFile(AppFileConstants.VIDEO_DOWN_ADDRESS);
            DaoUtils.getVideoInfoManager().deleteAll();
            OkDownload.getInstance().removeAll();
        }
    }

    @Override
    public void initEventData() {
        OkDownload.getInstance().setFolder(AppFileConstants.VIDEO_DOWN_ADDRESS);
        // Allows three downloads to run at once. Files are written to the same folder that
        // initView and the tab 3 click clear.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
        if (getIntent().getBooleanExtra("teacherCalling", false)) {
            //课堂 点击上课提醒消息进入处理
            teacherCalling(getIntent().getStringExtra("classId"));
        }
        // loadData dereferences this presenter, so initEventData must run before loadData.
        homeViewPresenter = new HomeViewPresenter(this);
        LogUtils.d("启动页Intent数据HomeNewActivity:" + getIntent().getExtras());
        // Forwards the push payload from the launching intent. onNewIntent does the same for
        // intents delivered to a reused instance.
        PushUtils.performNotificationClick(this,getIntent().getStringExtra("payload"));
    }

    /**
     * Event-bus entry point. Resetting homeIndex to -1 makes setTabSelection run even when index
     * is already shown, so the fragment transaction is rebuilt and, for tab 2, the timetable is
     * reloaded.
     */
    @Subscriber(tag = "tab_two")
    public void setTab(int index) {
        homeIndex = -1;
        AppLogUtil.i("HomeActivity------setTab:" + index);
        selectTab(index);
    }

    @Override
    public void bindEvent() {
        rbLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
        rbLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(3);
                // The MB size is cast to int, which truncates: 499.9 MB becomes 499 and is kept,
                // while 500.2 MB becomes 500 and everything downloaded is wiped.
                int rootFileOrFilesSize = (int) GetFileSize.getFileOrFilesSize(AppFileConstants.VIDEO_DOWN_ADDRESS, GetFileSize.SIZETYPE_MB);
                if (rootFileOrFilesSize >= 500) {
                    GetFileSize.deleteFile(new File(AppFileConstants.VIDEO_DOWN_ADDRESS));
                    DaoUtils.getVideoInfoManager().deleteAll();
                    OkDownload.getInstance().removeAll();
                }
            }
        });
        rbLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(4);
            }
        });
        rbLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(5);
            }
        });
        rbLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
    }

    @Override
    public void loadData() {
        // The IP lookup runs for every user. Only the push-id report below depends on stored user
        // info.
        homeViewPresenter.checkUserLoginState();
        getIp();
        if (UserInfoUtil.getUserInfo(this) == null) {
            // With no stored user info, the push id is not reported.
            return;
        }
        //更新推送透传Token
        updatePushClientId();
    }

    /**
     * 更新推送透传Token
     */
    public void updatePushClientId() {
        // Reports the push client id through PushUtils, passing the fixed argument 4.
        PushUtils.reportPushId(this,4);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops audio playback whenever the screen leaves the foreground.
        PlayerAudio.getInstance(this).stopPlayer();
    }
    @Override
    public void onResume() {
        super.onResume();
        // First display, or a display after recreation, defaults to tab 2. A later resume keeps
        // the tab the user left.
        if (homeIndex == -1) {
            selectTab(2);
        }
        // Stops ReceiveMsgService each time the home screen returns to the foreground.
        stopService(new Intent(this, ReceiveMsgService.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogUtil.i("HomeActivity------onRestart");
        // Refreshes only the fragment of the currently shown tab, using the timetable's own
        // selected time. Tabs 0 and 4 are not refreshed here.
        if (timetableFragment != null && homeIndex == 2) {
            timetableFragment.loadClassList(timetableFragment.selectedTime);
        }
        if (myCoursePLDFragment != null && homeIndex == 3) {
            myCoursePLDFragment.reloadData();
        }
        if (aboutMyNewFragment != null && homeIndex == 5) {
            aboutMyNewFragment.reloadUserData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("启动页Intent数据onNewIntent:" + intent.getExtras());
        PushUtils.performNotificationClick(this,intent.getStringExtra("payload"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("我的返回值" + requestCode + "--" + resultCode);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. The app exits only when AppExitEventUtil.exit returns
        // true, after showing its "press again to exit" prompt on the earlier press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppExitEventUtil.exit(this, "再按一次，退出" + getString(R.string.app_name))) {
                // Sound resources are released before System.exit(0) ends the process.
                SoundPlayUtils.release();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void selectTab(int indexTab) {
        // The fragment swap happens first. The switch below then checks exactly one radio button
        // and gives only its icon the oval background; every other icon's background is cleared
        // with 0.
        setTabSelection(indexTab);
        switch (indexTab) {
            case 0:
                // Tabs 0, 3 and 5 use dark status-bar text, and tabs 2 and 4 use light text.
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                rb3.setChecked(false);
                rb4.setChecked(false);
                rb5.setChecked(false);
                rb6.setChecked(false);
                rb0.setChecked(true);

                rbIm0.setBackgroundResource(R.drawable.bg_tab_oval);
                rbIm3.setBackgroundResource(0);
                rbIm4.setBackgroundResource(0);
                rbIm5.setBackgroundResource(0);
                rbIm6.setBackgroundResource(0);
                break;
            case 2:
                ImmersionBar.with(this).statusBarDarkFont(false).init();
                // Tab 2 belongs to the widgets numbered 3 (rb3, rbIm3), because the widget
                // suffixes follow the layout ids.
                rb3.setChecked(true);
                rb4.setChecked(false);
                rb5.setChecked(false);
                rb6.setChecked(false);
                rb0.setChecked(false);

                rbIm0.setBackgroundResource(0);
                rbIm3.setBackgroundResource(R.drawable.bg_tab_oval);
                rbIm4.setBackgroundResource(0);
                rbIm5.setBackgroundResource(0);
                rbIm6.setBackgroundResource(0);
                break;
            case 3:
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                rb3.setChecked(false);
                rb4.setChecked(true);
                rb5.setChecked(false);
                rb6.setChecked(false);

                rb0.setChecked(false);

                rbIm0.setBackgroundResource(0);
                rbIm3.setBackgroundResource(0);
                rbIm4.setBackgroundResource(R.drawable.bg_tab_oval);
                rbIm5.setBackgroundResource(0);
                rbIm6.setBackgroundResource(0);
                break;
            case 4:
                ImmersionBar.with(this).statusBarDarkFont(false).init();
                rb3.setChecked(false);
                rb4.setChecked(false);
                rb5.setChecked(true);
                rb6.setChecked(false);
                rb0.setChecked(false);

                rbIm0.setBackgroundResource(0);
                rbIm3.setBackgroundResource(0);
                rbIm4.setBackgroundResource(0);
                rbIm5.setBackgroundResource(R.drawable.bg_tab_oval);
                rbIm6.setBackgroundResource(0);
                break;
            case 5:
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                rb3.setChecked(false);
                rb4.setChecked(false);
                rb5.setChecked(false);

                rb6.setChecked(true);
                rb0.setChecked(false);

                rbIm0.setBackgroundResource(0);
                rbIm3.setBackgroundResource(0);
                rbIm4.setBackgroundResource(0);
                rbIm5.setBackgroundResource(0);
                rbIm6.setBackgroundResource(R.drawable.bg_tab_oval);
                break;
        }
    }

    /**
     * 切换fragment
     */
    public void setTabSelection(int index) {

        // Reselecting the shown tab is a no-op, so repeated clicks do not rebuild the transaction
        // or reload data. setTab bypasses this by resetting homeIndex first.
        if (homeIndex == index) {
            return;
        }
        homeIndex = index;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // On the first call all five fragments are created and added to the same container in one
        // transaction. After that they are only hidden and shown, so each fragment keeps its state
        // between tab switches.
        if (timetableFragment == null) {
            // 为空则创建一个并添加到界面上
            timetableFragment = new CurriculumFragment();
            ft.add(R.id.frame_class_show, timetableFragment, "timetableFragment");
        }
        if (myCoursePLDFragment == null) {
            // 为空则创建一个并添加到界面上
            myCoursePLDFragment = new HistoryPLDFragment();
            ft.add(R.id.frame_class_show, myCoursePLDFragment, "myCoursePLDFragment");
        }
        if (aboutMyNewFragment == null) {
            // 为空则创建一个并添加到界面上
            aboutMyNewFragment = new AboutMyFragment();
            ft.add(R.id.frame_class_show, aboutMyNewFragment, "aboutMyNewFragment");
        }
        if (practiceFragment == null) {
            // 为空则创建一个并添加到界面上
            practiceFragment = new PracticeFragment();
            ft.add(R.id.frame_class_show, practiceFragment, "practiceFragment");
        }
        if (scheduleCoursesFragment == null) {
            // 为空则创建一个并添加到界面上
            scheduleCoursesFragment = new ScheduleCoursesFragment();
            ft.add(R.id.frame_class_show, scheduleCoursesFragment, "scheduleCoursesFragment");
        }
        // Every fragment is hidden before the chosen one is shown, so at most one stays visible in
        // the shared container.
        hideFragments(ft);
        switch (index) {
            case 0:
                if (scheduleCoursesFragment != null) {
                    AppLogUtil.i("HomeActivity------0" + index);
                    ft.show(scheduleCoursesFragment);
                }
                break;
            case 2:
                if (timetableFragment != null) {
                    AppLogUtil.i("HomeActivity------2" + index);
                    ft.show(timetableFragment);
                    // Only the timetable reloads its data on every switch to its tab.
                    timetableFragment.reloadData(0);
                }
                break;
            case 3:// 历史风采
                if (myCoursePLDFragment != null) {
                    AppLogUtil.i("HomeActivity------3" + index);
                    ft.show(myCoursePLDFragment);
                }
                break;
            case 4:// 我的习题库
                if (practiceFragment != null) {
                    AppLogUtil.i("HomeActivity------4" + index);
                    ft.show(practiceFragment);
                }
                break;
            case 5://我的
                if (aboutMyNewFragment != null) {
                    AppLogUtil.i("HomeActivity------5" + index);
                    ft.show(aboutMyNewFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from an
        // event-bus call. The cost is that this transaction may be lost if the state is restored
        // later.
        ft.commitAllowingStateLoss();
    }


    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (myCoursePLDFragment != null) {
            transaction.hide(myCoursePLDFragment);
        }
        if (aboutMyNewFragment != null) {
            transaction.hide(aboutMyNewFragment);
        }
        if (practiceFragment != null) {
            transaction.hide(practiceFragment);
        }
        if (timetableFragment != null) {
            transaction.hide(timetableFragment);
        }
        if (scheduleCoursesFragment != null) {
            transaction.hide(scheduleCoursesFragment);
        }
    }

    /**
     * 获得本机ip地址
     */
    private void getIp() {
        // The IP lookup runs on a background thread. onPostExecute runs on the main thread, where
        // the result is handed to OkGoUtil.
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                return AppUtil.getNetIp();
            }

            @Override
            protected void onPostExecute(String result) {
                AppLogUtil.i("获得本机ip" + result);
                super.onPostExecute(result);
                // Only a non-empty result is passed to OkGoUtil.initIP.
                if (!"".equals(result)) {
                    OkGoUtil.initIP(result); // 初始化IP地址
                }
            }
        };
        task.execute();
    }

    @Subscriber(tag = "switchpaly")
    public void switchDesk(int openPay) {
        try {
            JSONObject object = new JSONObject();
            object.put("foreground", openPay == 1 ? "true" : "false");
            SensorsDataUtil.track("$AppResume", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
