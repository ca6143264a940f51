/*
 * Holds the server base addresses for one environment and copies them into UrlConstants at
 * startup. The static block fills every address for configType 1 as soon as the class loads.
 * loadConfig then reads the saved type, rebuilds all addresses with setUrls and points
 * UrlConstants at the new API and push bases. It must therefore run before OkGoUtil builds
 * requests from UrlConstants.BASE_URL.
 */
package com.renratra.pnlclass.pnlclass_student.other.constants;

import android.content.Context;
import android.text.TextUtils;

import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;

/**
 * 环境配置：configType 1 正式，2 预发布，3 测试，4 pre200
 */
public class AppConfigConstants {

    public static int configType = 1;

    public static String BASE_JAVA_URL;
    // 推送服务地址
    public static String BASE_PUSH_URL;
    // H5 地址
    public static String SHARE_RECORD_HEAD;
    // 预约课程 H5 地址
    public static String BASE_LEVEL_CLASS_URL;
    // 注册页
    public static String REGISTER_URL;
    // 查询本机外网 IP（回显请求方地址）
    public static String NET_IP_URL;

    // 腾讯 IM/TRTC 用户 id 前缀
    public static final String LITEAV_Student_prefix = "yun21";
    public static final String LITEAV_Teacher_prefix = "yun22";

    static {
        setUrls(configType);
    }

    private static void setUrls(int type) {
        // Picks the host prefix: types 2, 3 and 4 each add their own prefix, while 1 or any other
        // value adds none and gives the production hosts.
        String env = type == 2 ? "pre-" : type == 3 ? "test-" : type == 4 ? "pre200-" : "";
        BASE_JAVA_URL = "https://" + env + "api.app-site.example/";
        BASE_PUSH_URL = "https://" + env + "push.app-site.example/";
        SHARE_RECORD_HEAD = "https://" + env + "h5.app-site.example/";
        BASE_LEVEL_CLASS_URL = "https://" + env + "level.app-site.example/";
        // These two are built from the H5 and API bases, so they must be assigned after those
        // bases.
        REGISTER_URL = SHARE_RECORD_HEAD + "register";
        NET_IP_URL = BASE_JAVA_URL + "net/ip";
    }

    /**
     * 启动时读取保存的 "configType"，并据此设置 UrlConstants.BASE_URL
     */
    public static void loadConfig(Context context) {
        int type = AppConfigFileImpl.getIntParams(context, "configType");
        // Any saved value outside 1 to 4 falls back to 1; for example, a stored 7 becomes 1.
        configType = type >= 1 && type <= 4 ? type : 1;
        setUrls(configType);
        // Resets the address list to the single API base and selects index 0, so BASE_URL equals
        // BASE_JAVA_URL afterwards.
        UrlConstants.BASE_URLS = new String[]{BASE_JAVA_URL};
        UrlConstants.SELECT_INDEX = 0;
        UrlConstants.BASE_URL = UrlConstants.BASE_URLS[UrlConstants.SELECT_INDEX];
        UrlConstants.STUDENT_CALL_TEACHER = BASE_PUSH_URL;
    }

    /**
     * 渠道号：保存的渠道信息，没有时为官方渠道
     */
    public static String getChannel_id(String channelInfo) {
        // Null or empty channel info yields "official"; any other value is returned unchanged.
        return TextUtils.isEmpty(channelInfo) ? "official" : channelInfo;
    }
}
