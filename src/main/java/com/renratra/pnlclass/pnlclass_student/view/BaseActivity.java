/*
 * Common base for the app's screens. onCreate registers the screen with EventBus, and onDestroy
 * unregisters it and closes any progress dialog. The override of setContentView(int) runs four
 * setup hooks in a fixed order right after the layout is inflated, so subclasses only call
 * setContentView. The other methods are helpers for a title bar, a two-button dialog, a reused
 * progress dialog, toasts, and starting or finishing activities.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.widget.ToastUtils;
import com.renratra.pnlclass.pnlclass_student.other.widget.titlebar.TitleBar;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;

import org.simple.eventbus.EventBus;

/**
 * 所有界面的基类。子类在 onCreate 里调用 setContentView(layout)，之后基类依次执行
 * initView → initEventData → bindEvent → loadData（子类自己不调用这些方法）。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, and null before that.
     */
    protected BaseActivity mContext;
    private ProgressDialog progressDialog;

    /** 绑定控件 */
    public abstract void initView();

    /** 读取传入的数据 */
    public abstract void initEventData();

    /** 绑定事件 */
    public abstract void bindEvent();

    /** 加载数据 */
    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Every screen registers here, so @Subscriber methods in subclasses receive events until
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run in this order: look up views, read intent data, bind listeners, load data.
        // Each step may rely on the earlier ones; for example, BaseH5Activity's initEventData uses
        // the WebView found in initView. Only this int overload runs the hooks;
        // setContentView(View) does not.
        initView();
        initEventData();
        bindEvent();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A progress dialog still showing is dismissed before the window goes away, so it does not
        // outlive its screen.
        cancelProgressDialog();
        super.onDestroy();
    }

    /**
     * 找到布局里的 titleBarView 并设置标题
     */
    public TitleBar initTitle(String title) {
        // Requires the layout to contain a TitleBar with id titleBarView. Otherwise findViewById
        // returns null and setTitle throws.
        TitleBar titleBar = findViewById(R.id.titleBarView);
        titleBar.setTitle(title);
        return titleBar;
    }

    /**
     * 两个按钮的对话框：cancelText 按钮（或返回键）回调 cancel()，sureText 按钮回调 onSure()
     */
    public void showDialog(String title, String content, String cancelText, String sureText, final IDialogTwoView dialogView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title);
        // Empty or null content leaves the dialog with only a title.
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogView.cancel();
            }
        }).setPositiveButton(sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogView.onSure();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogView.cancel();
            }
        }).show();
    }

    public void showProgressDialog(String msg) {
        // One ProgressDialog is created when first needed and then reused. Each call only changes
        // its message and shows it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Touching outside does not close it, but the back key still can.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgressDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    public void cancelProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示的提示
     */
    public void showDialogToast(String msg) {
        Toast toast = ToastUtils.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 打开界面，bundle 放进 Intent 的 extras（接收方与 putExtra 传参读法相同）
     */
    public void launcher(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public static void launcher(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void launcherResult(int requestCode, Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void launcherResult(Context context, int requestCode, Intent intent) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The instance and static forms both just call finish.
     */
    public void finishActivity() {
        finish();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
