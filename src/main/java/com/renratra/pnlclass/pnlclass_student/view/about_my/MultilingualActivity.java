/*
 * Lets the user choose between English and Chinese and shows the choice with a checkmark image on
 * each row. The current choice comes from the stored "currentLanguage" value, where 1 means
 * English and anything else means Chinese. Tapping a row that is not already active sets the
 * application flag isCheckLanguage, updates the app locale, moves the checkmark and posts a
 * "change_language" event on EventBus. onDestroy rebuilds the OkGo request headers only if a
 * switch happened, then resets the flag.
 */
package com.renratra.pnlclass.pnlclass_student.view.about_my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public class MultilingualActivity extends AppBaseActivity {

    private ImageView ivLeft, englishCb, chineseCb;

    private RelativeLayout englishRl, chineseRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilingual);
    }

    @Override
    public void initView() {
        englishRl = findViewById(R.id.englishRl);
        chineseRl = findViewById(R.id.chineseRl);
        englishCb = findViewById(R.id.englishCb);
        chineseCb = findViewById(R.id.chineseCb);
        ivLeft = findViewById(R.id.ivLeft);
        int currentLanguage = AppConfigFileImpl.getIntParams(UIApplication.getInstance(), "currentLanguage");
        // Any stored value other than 1, including a missing 0, selects Chinese.
        checkLanguage(currentLanguage == 1 ? 1 : 0);
    }

    @Override
    public void bindEvent() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //切换为English
        englishRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locales are compared with ==, which compares references, so this returns early
                // only when LanguageUtil returns the same Locale.ENGLISH instance. When it does,
                // no toast, flag or event is produced.
                if (LanguageUtil.getCurrentLocale() == Locale.ENGLISH) {
                    return;
                }
                // Any Error thrown while showing the toast is swallowed, so the language switch
                // still goes ahead.
                try {
                    showToast(getString(R.string.setting));

                } catch (Error error) {

                }
                // This flag is read in onDestroy to decide whether request headers must be
                // rebuilt.
                UIApplication.getInstance().isCheckLanguage = true;
                LanguageUtil.updateApplicationLocale(mContext, 1);
                checkLanguage(1);
                // Posts an empty-string event with the tag "change_language", so subscribers
                // registered for that tag can react to the new locale.
                EventBus.getDefault().post("", "change_language");
            }
        });

        //切换为Chinese
        chineseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reference check as the English row, this time against Locale.CHINESE.
                if (LanguageUtil.getCurrentLocale() == Locale.CHINESE) {
                    return;
                }
                try {
                    showToast(getString(R.string.setting));
                } catch (Error error) {

                }
                UIApplication.getInstance().isCheckLanguage = true;
                LanguageUtil.updateApplicationLocale(mContext, 0);
                checkLanguage(0);
                EventBus.getDefault().post("", "change_language");
            }
        });
    }

    /**
     * 选中的语言
     *
     * @param status 0 中文 1英文
     */
    private void checkLanguage(int status) {
        // 0 checks Chinese, and every other value checks English. For example, checkLanguage(1)
        // shows English as selected.
        if (status == 0) {
            englishCb.setImageResource(R.mipmap.ic_unchoices);
            chineseCb.setImageResource(R.mipmap.ic_choices);
        } else {
            englishCb.setImageResource(R.mipmap.ic_choices);
            chineseCb.setImageResource(R.mipmap.ic_unchoices);
        }

    }

    @Override
    public void initEventData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Headers are rebuilt only after an actual switch. The flag is then cleared, so a later
        // visit starts with it false.
        if (UIApplication.getInstance().isCheckLanguage) {
            OkGoUtil.initHeader();
        }
        UIApplication.getInstance().isCheckLanguage = false;

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
