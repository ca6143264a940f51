/*
 * Holds the student app's server addresses as static strings: a base address picked from a
 * one-element array when the class loads, and relative endpoint paths, grouped by feature, that
 * each name one server operation. Most values are plain relative paths with no scheme or host. A
 * few are full web links, and a few are built by joining a prefix from AppConfigConstants with a
 * literal. The fields declared without final near the top are the only mutable state, and they get
 * their values once, in textual order, during class initialization. The class has no methods, so
 * no call order applies beyond that initialization.
 */
package com.renratra.pnlclass.pnlclass_student.other.constants;

/**
 * A constants holder with no methods and the implicit public no-argument constructor; every member
 * is static, so an instance would carry no state of its own.
 */
public class UrlConstants {

    /**
     * A one-element array holding the Java service base from AppConfigConstants, read when this
     * class initializes. Neither the array reference nor its slot is final, so other code can
     * replace the entry. BASE_URL will not follow such a change because it copied the string once
     * at class initialization. Any index used with this array must stay within 0 to length minus
     * one, which today means only 0.
     */
    public static String[] BASE_URLS = new String[]{AppConfigConstants.BASE_JAVA_URL};

    /**
     * Chooses which BASE_URLS entry becomes BASE_URL and is read only by the initializer on the
     * next line. With the single entry present, 0 yields BASE_URLS[0]. A value of 1 would throw
     * ArrayIndexOutOfBoundsException during static initialization, which surfaces as
     * ExceptionInInitializerError on first use of the class. Assigning a new value at run time
     * leaves BASE_URL unchanged.
     */
    public static int SELECT_INDEX = 0;
    /**
     * Java runs static initializers in textual order, so this line must stay below BASE_URLS and
     * SELECT_INDEX. Placed above them, the simple-name reads would be an illegal forward reference
     * and the compiler would reject them. The field holds the selected string itself, not a link
     * to the array slot, so rewriting BASE_URLS or SELECT_INDEX afterwards has no effect unless
     * this field is reassigned too.
     */
    public static String BASE_URL = BASE_URLS[SELECT_INDEX];

    // 推送服务地址
    public static String STUDENT_CALL_TEACHER = AppConfigConstants.BASE_PUSH_URL;



    // User
    // 用户注册
    public static final String REGISTER = "login/register";
    // 修改密码
    public static final String USER_FORGET_PASS = "login/forgot";
    // 获取验证码
    public static final String USER_GET_CODE = "login/phone-code";
    // 获取国家区号
    public static final String GET_COUNTRY_CODE = "login/country-code";
    // 国家列表
    public static final String COUNTRY_LIST = "openApi/countryList";
    // 登录
    public static final String USER_LOGIN = "login/login";
    //修改后台登录
    public static final String USER_LOGIN2 = "login/childenLogin";
    // 获取小朋友的userId和token
    public static final String GET_USER_ACE_PRENT_ID_TOKEN = "user/getUserAcePrentIdAndToken";
    // 验证码验证
    public static final String VALIDATE_CODE = "login/validate";
    // 设置密码
    public static final String USER_SET_PASS = "login/setUserPwd";
    // 密码校验
    public static final String PWD_VERIFICATION = "user/pwd-verification";
    // 获取用户信息
    public static final String GET_USER_INFO = "user/get-user-info";
    // 获取用户uuid
    public static final String GET_USER_UUID = "message/get-user-uuid";
    // 上传图片
    public static final String UPLOAD_USER_ICON = "user/upload-avatar";
    // 修改用户密码
    public static final String USER_CHANGE_PASSWORD = "user/update-password";
    /**
     * Logout path, kept beside the password change entry in the user group. Like the other static
     * final String literals here, it is a compile-time constant. Java copies such constants into
     * every class that reads them, so editing this text also requires recompiling those classes.
     */
    public static final String USER_LOG_OUT = "user/logout";
    // 获取关于我们
    public static final String GET_ABOUT_US = "user/get-about-us-url";
    // 修改学生语言
    public static final String UPDATE_USER_LANGUAGE = "user/update-user-language";
    // push user info
    public static final String PUSH_DEVICE_INFO = "user/update-user-device";
    // 上课设备信息
    public static final String GET_LEARN_DEVICE_DATA = "user/classDevice";
    // 用户协议
    public static final String USER_PERMISSION_YUN = "http://www.app-site.example/user-agreement-1.0.html";
    // 隐私政策
    public static final String USER_POLICY_YUN = "https://www.app-site.example/privacy-student0720.html";

    // 获取七牛token
    public static final String GET_QINIU_TOKEN = "tripartite/getCostoken";
    /**
     * Storage bucket lookup under the tripartite prefix, placed beside the upload token path
     * above. The token and the bucket come from two separate paths, so each needs its own request.
     */
    public static final String GET_OSS_BUCKET = "tripartite/get-qiniu-bucket";

    // 获取腾讯云 token
    public static final String COMM_GET_TOKEN = "comm/getCosToken";
    // 获取课件 STS token
    public static final String COURSEWARE_GETSTSTOKEN = "courseware/getStsToken";

    // 验证是否登录
    public static final String CHECK_HAS_LOGIN = "user/is-login";

    /**
     * Uses the book prefix even though it is declared among the user and login paths. Like its
     * neighbours, it is a relative path with no leading slash.
     */
    public static final String UPDATE_URL_CONFIG = "book/update-url-config";

    // LOG
    // 错误日志
    public static final String LOG_ERROR = "log/error";
    // 错误页面
    public static final String LOG_ERROR_WEBVIEW = "log/err-html";
    // 监控
    public static final String LOG_MONITOR = "log/monitor";
    // JWT 是否过期
    public static final String IS_JWT_EXPIRED = "function/isJWTExpired";
    // 记录超时
    public static final String LOG_TIMEOUTCLASS = "log/timeOutClass";
    // 课堂日志
    public static final String STUDENT_LOG_ROOM = "log/class-log";
    // 日志上送析评开放接口
    public static final String CLASS_COMMENT_OPEN = "log/class-comment-open";
    // 首次点评
    public static final String FIRST_COMMENT = "log/first-comment";

    // 记录网络连接错误
    public static final String CONNECT_NET_ERROR = "netease/logSdkError";


    //老师服务相关
    //学生获取老师点评信息
    public static final String CLASSSUMMARY_GETAPPRAISE = "classSummary/getAppraise";
    //学生评价老师的课上表现
    public static final String CLASSSUMMARY_APPRAISETEACHER = "classSummary/appraiseTeacher";
    //关注或取消关注老师
    public static final String FOLLow_TEACHER = "classSummary/concernedTeacher";
    //学生关注老师的列表
    public static final String FOLLWED_TEACHER_LIST = "classSummary/concernedTeacherListV2";
    //要求老师回避
    public static final String CLASSSUMMARY_AAVOIDTEACHER = "classSummary/avoidTeacher";
    //获取单节课老师信息
    public static final String CLASSSUMMARY_GET_TEACHERINFO = "classSummary/getTeacherInfo";
    //获取课程配置列表
    public static final String GET_CLASS_CONFIGLISTV2 = "classSummary/getClassConfigListV2";
    //获取已完成课程列表
    public static final String GET_FINISH_CLASS_CONFIGLISTV2 = "classSummary/getFinishClassListV2";




    // MESSAGE
    // 发送消息
    public static final String USER_SEND_MESSAGE = "message/send-message";
    // 获取消息列表
    public static final String USER_GET_CHAT_LIST = "message/history-list";
    // 获取表情列表
    public static final String USER_GET_FACE_LIST = "message/get-face-list";
    // 关闭链接
    public static final String USER_CLOSE_CONNECT = "message/link-close-con";
    //点击落地页点击时间的统计
    public static final String JUMPCHECK = "message/jumpCheck";
    //取消课程详情列表
    public static final String CANCLECLASSDETAIL = "message/getCancleClassDetailList";
    //点击获取消息内容接口
    public static final String GETMSGDETAIL = "message/getMsgDetail";
    //未读消息数
    public static final String UNREADMSGCOUNT = "message/unreadMsgCount";
    //消息及数量
    public static final String NEWSANDCOUNT = "message/newsAndCount";
    //学生已读消息
    public static final String STUDENT_READ_MSG = "mailMessage/studentReadMsg";
    //学生未读消息数
    public static final String STUDENT_UNREAD_COUNT = "mailMessage/studentUnreadCount";
    //用户未读通知列表
    public static final String USER_UNREAD_NOTICE_LIST = "notice/user-unread-notice-list";
    //免打扰
    public static final String DISTURB_ADD = "disturb/add";

    /**
     * Declared with the modifier order final static, which Java treats the same as static final.
     * It uses the message prefix, like the message constants above it.
     */
    public final static String MASSAGE_TOURIST_RED_POINT="message/tourist-red-point";


    // INSTRUMENT
    // 获取曲谱图片
    public static final String GET_MUSIC_BOOK = "course/get-image";
    // 已绑定的乐器
    public static final String BINGDING_INSTRUMENTS = "user/get-binding-instruments";

    //获取老师标签
    public static final String GET_TEACHER_TAG = "classSummary/getTeacherTag";


    //首页获取用户是否开启冒泡提示接口
    public static final String USER_SETTING="user/userSetting";

    //首页获取活动信息接口
    public static final String GET_ACTIVTYINFO = "homePage/getPadActivityInfo";


    //课前课后环节，通过点击评论，获取用户评论的时间和信息回显
    public static final String STUDENTCOMMENT="teacher/studentComment";
    //课前课后环节，首次跟供老师评论的时间和用户头像
    public static final String COMMENTAGGRETATION="teacher/commentAggretation";
    //获取小朋友的课后点评信息
    public static final String GETTEACHERCLASSENDING="teacher/getTeacherClassEndingDetail";
    //获取老师信息
    public static final String GET_TEACHERINFOV2 = "teacher/getTeacherInfoV3";




    // CLASS && PRACTICE

    // 获取当前乐器图片列表
    public static final String STUDENT_UP_LOAD_BOOK_LIST = "class-image/add-auto";
    /**
     * Sits beside STUDENT_UP_LOAD_BOOK_LIST, and the two paths differ only by the -new suffix.
     * Both constants stay defined, so choosing between them picks which server route receives the
     * uploaded image list.
     */
    public static final String STUDENT_UP_LOAD_BOOK_LIST_NEW="class-image/add-auto-new";
    // 执行set操作api
    public static final String STUDENT_DEL_ADD_SEL_MUSIC_BOOK = "class-image/auto-operate";
    // 重新排序
    public static final String STUDENT_RESORT_IMG_LIST = "class-image/update-auto";

    // 获取上节课上传图片列表
    public static final String MUSIC_GET_SELF_COURSE = "class-image/auto-info";

    // 全部课程查询
    public static final String ALL_PRACTICE = "practiceCenter/allPractice";

    // 上节课上传图片列表
    public static final String BookEditCourse = "class-image/class-song";

    // 别人上传的课程列表
    public static final String MUSIC_BOOK_LIST_DETAIL = "book/course-list";

    // 获取课程列表
    public static final String MUSIC_BOOK_LIST = "course/search-book";
    // 获取智能获取搜索课程
    public static final String AI_SEARCH_BOOK_V2="course/aiSearchBookV2";
    // 获取上次列表
    public static final String LAST_Music = "course/getMusicList"; // 上次
    // 获取电子曲谱列表
    public static final String Electronic_Music = "course/searchElectronicMusic";

    // 获取电子曲谱列表V2 +一对一私教课
    public static final String Electronic_Music_V2 = "course/searchElectronicMusicV2";

    // 内容切换接口
    public static final String BATCH_AUTO_OPERATE = "class-image/batch-auto-operate";
    // 内容切换接口V2 +一对一私教课
    public static final String BATCH_AUTO_OPERATE_V2 = "class-image/batchAutoOperateV2";

    // 保存最近上传的课程
    public static final String SAVE_Music = "class-image/batch-save-last-course";
    // 最新课谱
    public static final String LAST_CLASSS_LIST = "course/getLastClassListV2";

    // 批量保存公共课程到课堂
    public static final String SAVE_PUBLIC_COURSES_TO_CLASS="course/batch-save-public-courses-to-class";
    // 批量保存私教课程到课堂,课券用户
    public static final String SAVE_PRIVATE_COURSES_TO_CLASS="course/batch-save-private-courses-to-class-v2";
    //课券用户查询所有购买课程
    public static final String MUSIC_PRIVAATE_COURSE_LIST="book/getPrivateCourseByStudentList";
    //课堂线路
    public static final String COURSE_SDK_LINE = "course/class-line";

    //课券用户点击私教课程自动添加课程，根据课程id查询相应的课程信息
    public static final String GET_SINGLE_PRIVATE_COURSE="course/getSinglePrivateCourse";
    //删除私教其中的某一个课程
    public static final String DELETE_PRIVATE_COURSES_BY_NAME="classPrivateScore/deletePrivateCoursesByName";


    //添加近期课程需求
    public static final String POST_RECENT_CURRICULUM_REQUIREMENTS = "course/recent-curriculum-requirements";

    // 添加录音
    public static final String STUDENT_ADD_RECORD = "course/save-audio";
    // 添加最新课程
    public static final String STUDENT_ADD_RECENT_URL = "class-image/nearest";

    // 学生进度词随机更换
    public static final String GET_CLASS_DATA = "course/getClassData";

    // 手机端学生首页
    public static final String HOME_MOBILE_STUDENT_PAGE = "home/mobile/studentPage";
    // 新手引导
    public static final String NEW_H5_URL = "/homePage/getNewH5Url";
    // 活动首页
    public static final String HOME_ACTIVITY_AD = "homePage/getActivity";
    // 活动记录
    public static final String HOME_ADD_USER_ACTIVITY_RECORD = "homePage/addUserActivityRecord";

    // 学生课程表
    public static final String USER_GET_TABLE_CLASS = "home/get-student-class-table";
    // 学生课程列表
    public static final String STUDENT_CLASS_LIST = "home/student-home";
    // 学生进入课堂
    public static final String CLASS_STUDENT = "home/classStudentIn";

    // 获取教学进度
    public static final String STUDENT_GET_PROCESS = "course/get-class-schedule";

    // 帮助列表开关
    public static final String HELP_LIST_SWITCH = "class/help-list-switch";


    // TEACHER
    // 临时课确认老师信息
    public static final String GET_TEACHER_DETAIL = "tempClass/tempAffirmTeacherInfo";
    // 临时取消
    public static final String STUDENT_LEAVE_RECORD = "record/leave";

    // 首次预约上课日期列表
    public static final String TEACHER_DATELIST = "tempClass/teacherDatelist";
    // 首次预约老师筛选
    public static final String TEMPCLASS_FILTERINFO= "tempClass/filterInfo";
    // 首次预约上课提交数据
    public static final String TEMPCLASS_DATA= "tempClass/tempclassData";
    // 首次预约老师确认
    public static final String POST_APPOINTMENT_CONFIRM = "tempClass/appointmentConfirm";

    // 学生学习记录列表
    public static final String STUDENT_RECORD_LIST = "classSummary/getClassInfo";
    // 常见问题
    public static final String CHAT_COMMON_QUES = AppConfigConstants.SHARE_RECORD_HEAD + "question";
    // 预约课程
    public static final String ODER_CLASS = AppConfigConstants.BASE_LEVEL_CLASS_URL + "appointment-class/";

    // 添加平时成绩
    public static final String ADD_CLASS_PRIVATE_SCORE= "classPrivateScore/addClassPrivateScore";

    // 修改课程备注
    public static final String STUDENT_SAVE_REMARKS = "course/class-remark";

    /**
     * One of three user-grade paths in this class, together with USER_GRADE_EDIT and
     * USER_GRADE_DETAILS further down. The three share only their prefix and are otherwise
     * independent strings.
     */
    public static final String USER_GRADE_CATALOG = "user-grade/catalog";

    // 修改课程进度
    public static final String STUDENT_SAVE_PROCESS = "course/class-schedule";

    // 标记课程
    public static final String IPMORT_CLADD_MARK = "course/ipmort-class-mark";
    // 同步课程标记
    public static final String COURES_SYNC_CLASS_MARK = "course/sync-class-mark";
    // 同步曲目
    public static final String COURES_SYNC_MUSIC = "course/sync-music";


    // 搜索热词列表
    public static final String MUSIC_SEARCH_HOT_LIST = "book/search-hot-keyword";
    // 搜索历史
    public static final String MUSIC_SEARCH_HISTORY_LIST = "book/search-history-keyword";
    // 搜索课程列表
    public static final String MUSIC_BOOK_SEARCH_LIST = "book/search-course-list";
    // 最近曲谱列表
    public static final String NEW_MUSIC_BOOK_LIST = "book/lately-list";
    // 搜索最近曲谱列表
    public static final String NEW_MUSIC_SEARCH_BOOK_LIST = "book/search-lately-list";
    // 曲目信息
    public static final String MUSIC_BOOK_ID_GET = "book/song-info";
    // 排行榜列表
    public static final String GET_RANKING_LIST = "book/get-ranking-list";

    // 获取下次上课时间
    public static final String STUDENT_NEXT_CLASS_TIME = "temp-class/getStudentNextClassTime";
    // 获取学生补课详情
    public static final String GET_STUDENT_BAKU_DETAIL = "temp-class/getStudentBakuDetail";


    // 老师点评学生
    public static final String ADD_CLASS_REMARKS = "course/addClassRemarks";

    // EVALUATE
    // 课中评价学生接口
    public static final String POST_EVALUATE = "record/add-assess";

    // 获取学生回放详情
    public static final String GET_RECORD_DETAIL = "record/record-info";



    // RANKING
    // 获取成长值明细列表
    public static final String GROWTH_VALUE_DETAIL_LIST = "ranking/growLog";

    // 获取成长值规则上月等级等
    public static final String RANKING_MYLEVEL="ranking/myLevel";


    // 老师工单
    public static final String WORK_ORDER = "tempClass/workOrder";

    // 获取学生待上课详情
    public static final String CLASS_DETAIL = "home/student-detail";

    //添加视频评论
    public static final String ADD_VIDEO_COMMENT = "live/addVideoMessageContent";
    //学生获取视频评论列表
    public static final String GET_VIDEO_COMMENT_LIST = "live/getVideoMessageContent";
    //学生获取视频点赞状态
    public static final String GET_VIDEO_PRAISE_STATUS = "live/getVideoZan";
    //学生操作视频点赞状态
    public static final String OPERATE_VIDEO_PRAISE = "live/operateVideoZan";


    // LOGINOUT
    // 登出
    public static final String CONFIRM_LOGOUT = "login/confirmLogout";
    /**
     * Version lookup, kept under the login prefix with the logout entries around it.
     */
    public static final String GET_APP_VERSION = "login/version";
    /**
     * Logout check path, placed between the version lookup and the logout text entry. All four
     * entries under the LOGINOUT heading use the login prefix.
     */
    public static final String STUDTET_LOGOUT_CHECK = "login/studentLogoutCheck";
    /**
     * Login-prefix path for the logout wording, the last of the four entries under the LOGINOUT
     * heading.
     */
    public static final String LOGOUTTEXT = "login/logoutText";

    // TaskCenter
    // 领取礼包课
    public static final String TASK_GIFT_CLASS = "user/takeGiftClass";
    // 任务弹窗
    public static final String TASK_POPUP = "task/popup";



    /**
     * 直播
     */
    public static final String GET_LIVE_MAIN_PAGE = "live/getLiveMainPage";
    /**
     * From here through the channel subscription entry, every path shares the live prefix and
     * names a separate read or operation.
     */
    public static final String GET_LIVE_MASTER_INFO = "live/getLiveMasterInfo";
    public static final String GET_COLLECTION_LIST = "live/getCollectionList";
    /**
     * Plain video list, separate from GET_VIDEO_COLLECT_LIST two lines below, which targets the
     * collection detail list.
     */
    public static final String GET_VIDEO_LIST = "live/getVideoList";
    public static final String USER_SUBSCRIBE_CHANNEL = "live/operateChannelSubscribe";
    /**
     * The path is getCollectionDetailList, not the getCollectionList path declared three lines
     * above, so the two constants reach different routes.
     */
    public static final String GET_VIDEO_COLLECT_LIST = "live/getCollectionDetailList";
    /**
     * Grouped with the live entries, but its path begins with the user prefix rather than live.
     */
    public static final String GET_USER_CHANNEL_QRCODE = "user/get-user-channel-qrcode";
    //首页公告
    public static final String HOME_PUBLICNOTICE="home/publicNotice";
    //获取不合适老师列表
    public static final String GET_NOFITTEACHER_LIST="teacher/getNofitTeacherList";
    //批量删除公共课程
    public static final String ALLSTUDENT_DEL_ADD_SEL_MUSIC_BOOK="class-image/batchDelPublicCourses";
    //更新消息推送
    public static final String UPDATEPUSHSTATUS="msg-push-db/updatePushStatus";
    //推送：用户入班状态日志上报
    public static final String USERINCLASSREPORT="msg-push-db/userInClassReport";
    //推送：用户登入日志上报
    public static final String USERLOGINREPORT="msg-push-db/userLoginReport";
    //推送：用户登出日志上报
    public static final String USERLOGINOUTREPORT="msg-push-db/userLogoutReport";

    // 保存课堂网络状态
    public static final String STUDENT_SAVE_NETString = "course/class-net";



    /**
     * Tag list under the record prefix, which it shares with the playback detail, in-class
     * evaluation and leave paths declared earlier.
     */
    public static final String GET_TAG_LIST = "record/tag-list";
    //消息开关状态
    public static final String SWITCHSTATUS="message/msgSwitchStatus";
    //消息开关操作
    public static final String SWITCHOPERATION="message/msgSwitchOperation";

    //预约课程获取老师列表
    public static final String APPOINTMENT_TEACHER_LIST="tempClass/teacherList";
    //预约课程的失败警告接口
    public static  final  String WARNING_AFTER_FAILURE="comm/warningAfterFailure";
    //预约课程生产成功记录数据接口
    public static final String INVOKE_AFTER_SUCCESS="comm/invokeAfterSuccess";
    //老师预约中心获取预约中待确认的课程列表
    public static final  String  CHECK_CLASS_TEACHER="tempClass/checkClass";
    //老师预约中心修改课程时间
    public static final String  CHECK_CLASS_TIME="tempClass/checkClass";
    //固定课提醒
    public static final String  FIXED_REMINDER="tempClass/fixedReminder";
    //老师预约中心修改老师
    public static final String  CLASS_REPLACE_TEACHER="class/replaceTeacher";
    //老师预约中心预约部署失败状态
    public static final String  ERROR_DEPLOYSTATUS="tempClass/errorDeployStatus";


    // 老师批量导入点评
    public static final String COURSE_BATCH_IMPORT = "course/batchSaveCoursesToClassImport";


    //获取个人中心的关闭过期通知状态
    public static final String USER_CENTER="user/userCenter";
    //改变个人中心的过期通知状态
    public static final String CLOSE_EXPIRE_NOTIFY="user/closeExpireNotify";





    /**
     * Ace
     */
    public static final String ACE_ADD_CHILD = "aceUser/addChild";
    /**
     * Placed in the Ace block but uses the fixedClass prefix. Only ACE_ADD_CHILD above it carries
     * the aceUser prefix.
     */
    public static final String FIXEDCLASS="fixedClass/listClass";
    /**
     * Uses the task prefix, shared with TASK_POPUP and the task center completion lists declared
     * elsewhere in this class.
     */
    public static final String FINISHCLASSSITUATION="task/finishClassSituation";
    /**
     * Recommended task list, the second task-prefix path in this block.
     */
    public static final String TASKRECOMMEND="task/recommendTaskList";

    //查询返回是否显示邀请注册
    public static final String TRAIL_GET = "trail/get";

    /** Ace 登录 */
    public static final String USER_CHILD_LOGIN="login/aceLogin";
    // Aha 打开时间
    public static final String SET_AHAOPEN_TIME_ = "user/setAhaOpenTime";
    /**
     * Reads back the value written through SET_AHAOPEN_TIME_ on the line above; the two paths
     * differ only by the set and get verbs.
     */
    public static final String GET_AHAOPEN_TIME_ = "user/getAhaOpenTime";


    //视频分享
    public static final String STUDENT_PUSH_SHARE = "push/share";


    /**
     * Private class course list, paired with the sort path on the next line; both use the course
     * prefix.
     */
    public static final String CLASS_COURSE_LIST = "course/privateClassCourseList";
    /**
     * Course ordering path that goes with the private class course list above.
     */
    public static final String CLASS_COURSE_SORT = "course/classCourseSort";


    /**
     * 绿色通道：新增老师评分
     */
    public static final String SETTING_SCORE = "user/settingScore";



    /** ===== 修改课程区 ===== */
    // 学生课程列表
    public static final String STUDENT_CLASS_LIST_NEW = "home/get-student-class-list";
    // 学生课程列表（新）
    public static final String STUDENT_THIRTY_CLASS_LIST = "home/get-student-class-list-new";

    // 获取取消课程列表
    public static final String STUDENT_CLASS_CANCEL_LIST = "course/cancel-class";

    // 检查能否取消课程
    public static final String CHECK_CANCEL_CLASS = "class/checkCancelClass";
    // 取消课程
    public static final String CANCEL_CLASS = "class/cancelClass";

    // 最近练习
    public static final String LATELY_PRACTICE = "practiceCenter/latelyPractice";
    //删除最近练习
    public static final String DELETE_LATELY_PRACTICE = "practiceCenter/deleteLatelyPractice";

    //添加练习
    public static final String ADD_PRACTICE = "practiceCenter/addPractice";

    // 设置取消课程开关
    public static final String PAD_APP_SET = "user/set-cancelclass-open";


    //通用设置
    public static final String GENERAL_SETTING="user/generalSettings";

    /** ===== 修改课程区 end ===== */


    /** ===== 停课区 ===== */
    // 异常课程列表
    public static final String CLASS_ABNORMAL_CLASS_LIST = "class/abnormalClassList";
    // 取消异常课程
    public static final String CLASS_CANCEL_ABNORMAL_CLASS = "class/cancelAbnormalClass";
    // 确认异常课程
    public static final String CLASS_CHECK_ABNORMAL_CLASS = "class/checkeAbnormalClass";
    /** ===== 停课区 end ===== */

    /** ===== 帮助我们区 ===== */
    // 提交帮助我们
    public static final String HELP_SUBMIT = "class/help-submit";
    /** ===== 帮助我们区 end ===== */



    //商品推荐
    public static final String GOODSRECOMMEND="goods/recommendList";
    // 未付费学生课程列表
    public static final String NO_PAY_STUDENT_CLASS = "home/no-pay-student-class-list";
    // 获取已绑定乐器列表
    public static final String GET_BD_INSTRUMENT = "course/get-bd-instrument";

    //课程表信息 新老逻辑
    public static final String CLASSTABINFO="studentClassTable/classTabInfo";
    /**
     * Counterpart of CLASSTABINFO whose path differs only by the New suffix. The shared comment
     * above both says they cover new and old logic, so the caller's choice between them decides
     * which server route a request reaches.
     */
    public static final String CLASSTABINFONew="studentClassTable/classTabInfoNew";

    // 获取上课日历
    public static final String GET_CLASS_SYNC_CALENDAR = "home/get-class-sync-calendar";

    // 学生日历
    public static final String TEACHERCALENDAR="timetable/studentCalendar";

    //查询课程数据
    public static final String GET_COURSEDATA = "course/getCourseData";

    // 学生课程包列表
    public static final String STUDENT_COURSE_PKG_LIST = "course-pkg/getStudentPkg";
    // 学生课程包详情
    public static final String STUDENT_COURSE_PKG_LIST_DETAIL = "course-pkg/getStudentPkgDetail";



    /**
     * 通用私教课认识点检查
     */
    //添加知识点记录
    public static final String POINTADD = "point/add";
    //获取知识点的方案、评语、时间，首页显示必用
    public static final String POINTHOME = "point/home";
    //获取知识点得分、详细的历史记录
    public static final String POINTDETAILLOGS = "point/detailLogs";
    //获取知识点的档案信息
    public static final String POINTPROFILE = "point/profile";
    //签到
    public static final String POINTCHECKIN = "point/checkIn";
    //查询签到列表
    public static final String POINTCHECTINLIST = "point/checkInList";

    //知识点通知
    public static final String POINT_NOTICE = "home/pointNotice";
    //知识点时间
    public static final String POINT_TIME = "point/time";


    /**
     * 激励奖章
     */
    //获取奖章首页数据接口
    public static final String GET_MEDAL_HOME = "medal/medalHome";
    //点击奖章通知
    public static final String CLICK_MEDAL_NOTI_CLICK = "medal/clickMedalNotClickList";
    //获取学生个人奖章信息接口
    public static final String GET_MEDAL_INFO = "medal/medalInfo";
    //奖章通知
    public static final String MEDAL_NOTICE = "achievement/medal-notice";
    //成就统计
    public static final String MEDAL_STATISTICE = "achievement/statistics";



    //福利信息
    public static final String BENFIT_INFO = "ranking/benefitInfo";
    //任务中心-任务未完成情况
    public static final String MISSION_NO_FINISH = "task/incompleteList";
    //任务中心-任务完成情况
    public static final String MISSION_FINISH = "task/completeList";

    /**
     * Edit path for the user-grade group, whose catalog entry appears earlier and whose details
     * entry follows.
     */
    public static final String USER_GRADE_EDIT ="user-grade/edit";
    //考级详情
    public static final String USER_GRADE_DETAILS ="user-grade/details";
    /**
     * Share path under the appMail prefix, the only entry in this class with that prefix.
     */
    public static final String APPMAIL_SHAREBP = "appMail/shareBp";


    /**
     * Class cancel request under the course prefix. STUDENT_CLASS_CANCEL_LIST and CANCEL_CLASS
     * elsewhere point to course/cancel-class and class/cancelClass, so these strings are not
     * interchangeable even though their names are close.
     */
    public static final String STUDENT_DO_CLASSS_CANCEL="course/do-class-cancel";
    /**
     * Confirmation path that pairs with the cancel path above; the two differ only by the -confirm
     * suffix.
     */
    public static final String STUDENT_DO_CLASSS_CANCEL_CONFIRM="course/do-class-cancel-confirm";
    /**
     * Preference status under the course prefix, declared just before the homework entry that
     * closes the class.
     */
    public static final String PREFERENCE_STATUS="course/course-preference-status";
    //单个课程作业
    public static final String HOMEWORK_SINGLE_COURSE ="homework/singleCourse";


}
