/*
 * Runs one student session through UserPresenter and UserModel against BackendServer: an SMS-code
 * login, the app version, the pad setting, two score settings, then code validation and
 * registration for a second phone. Each step waits with NetTransportTest.await on a Got that is
 * filled by small adapters. Each adapter forwards one callback family's success and failure into a
 * Got. The steps share one test because later ones depend on earlier ones. userSetting reads back
 * the pad value, the second score answer contains the first, and register uses the code just sent
 * and validated.
 */
package com.renratra.pnlclass.pnlclass_student.net;

import static com.renratra.pnlclass.pnlclass_student.net.NetTransportTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserSetting;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.net.NetTransportTest.Got;
import com.renratra.pnlclass.pnlclass_student.other.common.AppMd5;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.iview.IBaseView;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/**
 * UserPresenter's own calls (version, pad setting, score setting, register, code check) through
 * UserModel against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {

    private BackendServer backend;
    /**
     * Built without a view; it serves the calls that take their callback as an argument.
     */
    private final UserPresenter presenter = new UserPresenter();

    @Before
    public void setUp() {
        backend = BackendServer.start();
        OkGoUtil.isYouke(false);
        OkGoUtil.updateJwtToken(null);
        OkGoUtil.initHeader();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ResponseCallbackTwo two(final Got<ResponseBean> got) {
        return new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                got.bean(bean);
            }

            @Override
            public void onResponseFail(String message) {
                got.fail(message);
            }
        };
    }

    private static DataResponseTwoCallback dataTwo(final Got<ResponseBean> got) {
        return new DataResponseTwoCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                got.bean(bean);
            }

            @Override
            public void onResponseFail(String message) {
                got.fail(message);
            }
        };
    }

    private static IBaseView<String> view(final Got<String> got) {
        return new IBaseView<String>() {
            @Override
            public void succeed(String data) {
                got.ok(data);
            }

            @Override
            public void error(String msg) {
                got.fail(msg);
            }
        };
    }

    /**
     * Asserts the send succeeded, using the server's message as the failure text. It then returns
     * the code the backend logged for that phone.
     */
    private String sendCode(String phone, int type) {
        Got<ResponseBean> sent = new Got<>();
        UserModel.getInstance().userGetCode(phone, type, "+86", two(sent));
        await(sent);
        assertTrue(sent.bean.getMessage(), sent.bean.isSuccess());
        return backend.lastSmsCode(phone);
    }

    @Test
    public void presenterCallsWorkAgainstTheServer() {
        // log in by SMS code as the app does (phone, code, type 1, area code, no new password)
        final Got<String> login = new Got<>();
        String code = sendCode("13800000001", 3);
        // A second presenter, this time with a login view. Its failure path joins the error code
        // and message so that assertNull shows both.
        new UserPresenter(new ILoginView() {
            @Override
            public void onLoginSuccess() {
                login.ok("ok");
            }

            @Override
            public void onLoginError(String msg, int code) {
                login.fail(code + msg);
            }
        }).userLogin(UIApplication.getInstance(), "13800000001", code, 1, "+86", "");
        await(login);
        assertNull(login.fail);
        assertEquals("1001", UserInfoUtil.getUserInfo(UIApplication.getInstance()).getUid());
        // After an SMS login the saved user_password is expected to be AppMd5.MD5 of that SMS
        // code.
        assertEquals(AppMd5.MD5(code), AppConfigFile.getInstance(UIApplication.getInstance()).getStrParams("user_password"));

        HashMap<String, Object> mine = new HashMap<>();
        mine.put("versionName", "1.9.3");
        Got<ResponseBean> version = new Got<>();
        // The app reports version 1.9.3, and the server answers with a newer version and
        // needUpdate true.
        presenter.getAppVersion(mine, dataTwo(version));
        await(version);
        // This callback gets no declared data type, so data arrives as a fastjson JSONObject.
        JSONObject v = (JSONObject) version.bean.getData();
        assertEquals("2.0.0", v.getString("versionName"));
        assertTrue(v.getBooleanValue("needUpdate"));

        Got<String> pad = new Got<>();
        presenter.SetPadApp(1, view(pad));
        await(pad);
        // The view receives the value that was set, as a string.
        assertEquals("1", pad.data);
        final Got<UserSetting> setting = new Got<>();
        UserModel.getInstance().userSetting(new DataResponseCallback<UserSetting>() {
            @Override
            public void onResponseSuccess(UserSetting data) {
                setting.ok(data);
            }

            @Override
            public void onResponseFail(String message) {
                setting.fail(message);
            }
        });
        await(setting);
        // The value SetPadApp sent is read back through UserSetting's getIsCancelClassAhaOpen.
        assertEquals(1, setting.data.getIsCancelClassAhaOpen());

        Got<String> score1 = new Got<>(), score2 = new Got<>(), badStage = new Got<>();
        presenter.settingScore(1, "A", view(score1));
        await(score1);
        presenter.settingScore(2, "B", view(score2));
        await(score2);
        // The second answer holds both stages keyed by stage number, so settings accumulate across
        // calls.
        assertEquals("{\"1\":\"A\",\"2\":\"B\"}", score2.data);
        presenter.settingScore(0, "A", view(badStage));
        await(badStage);
        // Stage 0 is rejected with the server's stage error message.
        assertEquals("阶段错误", badStage.fail);

        // a new phone: code check, then register, which logs the new student in
        String phone = "13900000009";
        code = sendCode(phone, 1);
        Got<ResponseBean> wrong = new Got<>(), right = new Got<>(), reg = new Got<>();
        // Picks a code that surely differs from the real one: "111111" if the sent code is
        // "000000", otherwise "000000".
        presenter.validateCode(phone, code.equals("000000") ? "111111" : "000000", 1, "student", dataTwo(wrong));
        await(wrong);
        assertFalse(wrong.bean.isSuccess());
        assertEquals(1003, wrong.bean.getCode());
        presenter.validateCode(phone, code, 1, "student", dataTwo(right));
        await(right);
        assertTrue(right.bean.isSuccess());
        presenter.register(phone, "+86", code, "abc123", 1, "student", "CN", "1", two(reg));
        await(reg);
        // getData converts the answer's data into a UserBean.
        UserBean created = reg.bean.getData(UserBean.class);
        assertEquals("1006", created.getUid());
        // The expected signature is "sig-" plus "yun21" plus the new uid, the same "sig-" + user
        // id form that ManyPeopleRoomTest.enter builds.
        assertEquals("sig-yun211006", created.getUserSig());
        assertFalse(created.getToken().isEmpty());
    }
}
