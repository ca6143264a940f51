/*
 * Tests OkGoUtil request handling end to end. Requests go through UserModel or OkGoUtil.post,
 * either to BackendServer or to a small com.sun HttpServer that picks its answer from the request
 * path. Each callback records its outcome in a Got, which await polls while draining the main
 * looper. setUp resets guest mode, the JWT token and the headers, then starts both servers;
 * tearDown stops them. Several tests point the static UrlConstants.BASE_URL at the raw server, and
 * that server appends every request's headers to rawHeaders in arrival order.
 */
package com.renratra.pnlclass.pnlclass_student.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.bean.AceParentTokenOut;
import com.renratra.pnlclass.pnlclass_student.bean.IsLoginBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * OkGoUtil's transport rules, against the backend stand-in and a tiny raw server for bad answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTransportTest {

    /** What one callback received. */
    static class Got<T> {
        /**
         * Volatile because the callback thread writes it and the test thread polls it. end writes
         * it last, so a reader that sees true also sees data, bean, fail and thread.
         */
        volatile boolean done;
        T data;
        ResponseBean bean;
        String fail;
        /**
         * The thread that delivered the callback; the success test compares it with the main
         * looper's thread.
         */
        Thread thread;

        void ok(T d) {
            data = d;
            end();
        }

        void bean(ResponseBean b) {
            bean = b;
            end();
        }

        void fail(String m) {
            fail = m;
            end();
        }

        private void end() {
            thread = Thread.currentThread();
            done = true;
        }
    }

    /** Idles the main looper until the callback came (OkHttp answers on its own threads). */
    static void await(Got<?> got) {
        // Wall-clock deadline of 10 s. A missing callback fails with "no callback" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!got.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no callback", got.done);
    }

    private BackendServer backend;
    private HttpServer raw;
    /**
     * One entry per request the raw server handled, appended on the server's handler thread and
     * read only after await returns.
     */
    private final List<Headers> rawHeaders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        OkGoUtil.isYouke(false);
        OkGoUtil.updateJwtToken(null);
        OkGoUtil.initHeader();
        // Port 0 lets the system pick a free port; rawUrl reads the actual port back from the
        // server address.
        raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        raw.createContext("/", ex -> {
            rawHeaders.add(ex.getRequestHeaders());
            String path = ex.getRequestURI().getPath();
            // Answer by path: /broken gets truncated JSON, /array a top-level JSON array, /text a
            // success object whose data is a string, and every other path a plain success object.
            byte[] body = (path.equals("/broken") ? "{\"success\":tru" : path.equals("/array") ? "[1,2]"
                    : path.equals("/text") ? "{\"success\":true,\"code\":200,\"data\":\"abc\"}" : "{\"success\":true,\"code\":200,\"message\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            // Only /boom gets status 500; every other path gets 200.
            ex.sendResponseHeaders(path.equals("/boom") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        raw.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        raw.stop(0);
    }

    private String rawUrl() {
        return "http://127.0.0.1:" + raw.getAddress().getPort() + "/";
    }

    private Got<ResponseBean> postRaw(String path) {
        final Got<ResponseBean> got = new Got<>();
        // The path is relative to UrlConstants.BASE_URL, which is why the raw-server tests repoint
        // it before calling this.
        OkGoUtil.post(path, null, new ResponseCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                got.bean(bean);
            }

            @Override
            public void onResponseFail(String message) {
                got.fail(message);
            }
        });
        await(got);
        return got;
    }

    @Test
    public void successArrivesOnMainThreadAsTheDeclaredType() throws Exception {
        final Got<AreaCodeBean> areas = new Got<>();
        UserModel.getInstance().getAreaCodeList(new DataResponseCallback<AreaCodeBean>() {
            @Override
            public void onResponseSuccess(AreaCodeBean data) {
                areas.ok(data);
            }

            @Override
            public void onResponseFail(String message) {
                areas.fail(message);
            }
        });
        // No looper idling happens during this sleep. An answer already delivered here would mean
        // the callback ran off the main thread.
        Thread.sleep(300);
        assertFalse("delivered before the main looper ran", areas.done);
        await(areas);
        assertSame(Looper.getMainLooper().getThread(), areas.thread);
        List<AreaCodeBean.ListBean> list = areas.data.getList();
        assertEquals(3, list.size());
        assertEquals("+65", list.get(2).getCode());
        assertEquals("新加坡", list.get(2).getName());

        // No user logged in: the stand-in calls the token expired, data arrives as a Boolean
        final Got<Boolean> expired = new Got<>();
        UserModel.getInstance().checkJwtExpired(new DataResponseCallback<Boolean>() {
            @Override
            public void onResponseSuccess(Boolean data) {
                expired.ok(data);
            }

            @Override
            public void onResponseFail(String message) {
                expired.fail(message);
            }
        });
        await(expired);
        assertEquals(Boolean.TRUE, expired.data);
    }

    @Test
    public void successFalseReachesOnlyDataCallbacksAsFailure() {
        final Got<ResponseBean> code = new Got<>();
        // An unregistered phone gets success false. ResponseCallbackTwo still receives it through
        // onResponseSuccess, with the server's code and message in the bean.
        UserModel.getInstance().userGetCode("13999999999", 3, "+86", new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                code.bean(bean);
            }

            @Override
            public void onResponseFail(String message) {
                code.fail(message);
            }
        });
        await(code);
        assertFalse(code.bean.isSuccess());
        assertEquals(1014, code.bean.getCode());
        assertEquals("该手机号未注册", code.bean.getMessage());

        final Got<AceParentTokenOut> parent = new Got<>();
        // For a DataResponseCallback, the same success-false kind of answer arrives as
        // onResponseFail with the server's message, and data is never set.
        UserModel.getInstance().getUserAcePrentIdAndToken(new DataResponseCallback<AceParentTokenOut>() {
            @Override
            public void onResponseSuccess(AceParentTokenOut data) {
                parent.ok(data);
            }

            @Override
            public void onResponseFail(String message) {
                parent.fail(message);
            }
        });
        await(parent);
        assertNull(parent.data);
        assertEquals("登录已失效，请重新登录", parent.fail);
    }

    @Test
    public void httpErrorsAndUnreachableServerFail() {
        // Sent to the backend before BASE_URL changes; an unknown path fails with the status in
        // the message.
        assertTrue(postRaw("nope/nothing").fail.contains("404"));
        UrlConstants.BASE_URL = rawUrl();
        Got<ResponseBean> boom = postRaw("boom");
        assertNull(boom.bean);
        assertTrue(boom.fail, boom.fail.contains("500"));
        // With the raw server stopped the connection itself fails, and the message starts with the
        // network-failure prefix instead of a status.
        raw.stop(0);
        assertTrue(postRaw("ok").fail.startsWith("网络连接失败"));
    }

    @Test
    public void unparsableAnswersFail() {
        UrlConstants.BASE_URL = rawUrl();
        // Both truncated JSON and a top-level array end in the same parse-failure message.
        assertEquals("数据解析失败", postRaw("broken").fail);
        assertEquals("数据解析失败", postRaw("array").fail);
        final Got<IsLoginBean> wrongShape = new Got<>();
        // a text where an object is declared can't be converted
        OkGoUtil.post("text", null, new DataResponseCallback<IsLoginBean>() {
            @Override
            public void onResponseSuccess(IsLoginBean data) {
                wrongShape.ok(data);
            }

            @Override
            public void onResponseFail(String message) {
                wrongShape.fail(message);
            }
        });
        await(wrongShape);
        assertEquals("数据解析失败", wrongShape.fail);
    }

    @Test
    public void headersCarryUserTokenAndLanguage() {
        UserBean user = new UserBean();
        user.setUid("1001");
        user.setToken("tk-1");
        UserInfoUtil.saveUserInfo(UIApplication.getInstance(), user);
        // Language setting 1 is expected to appear as lang "en", and setting 0 further down as
        // "zh".
        AppConfigFileImpl.saveParams(UIApplication.getInstance(), "currentLanguage", 1);
        // Called after saving the user and language so the next request carries them.
        OkGoUtil.initHeader();
        UrlConstants.BASE_URL = rawUrl();
        postRaw("ok");
        assertEquals("tk-1", rawHeaders.get(0).getFirst("token"));
        assertEquals("en", rawHeaders.get(0).getFirst("lang"));

        // guest mode drops the user's token; a guest token given by the server is sent instead
        OkGoUtil.isYouke(true);
        postRaw("ok");
        assertNull(rawHeaders.get(1).getFirst("token"));
        OkGoUtil.updateJwtToken("guest-1");
        AppConfigFileImpl.saveParams(UIApplication.getInstance(), "currentLanguage", 0);
        // Rebuilt so the new language and the guest token given above both appear on the third
        // request.
        OkGoUtil.initHeader();
        postRaw("ok");
        assertEquals("guest-1", rawHeaders.get(2).getFirst("token"));
        assertEquals("zh", rawHeaders.get(2).getFirst("lang"));
    }
}
