/*
 * Wraps the Tencent IM V2 SDK for one class session: login, forwarding of incoming text messages,
 * and a group whose ID is the class ID and whose custom info holds class state. tImCreateGroup
 * stores the class ID and member IDs in shared fields, joins or creates the group, then calls
 * getGroupInfo and getUsersProfile. Those two methods decode the group's and the members'
 * byte-valued custom info into beans and hand them to AttributeManagement. transfer and update
 * read the stored fields, so tImCreateGroup should run before them. Every SDK result arrives in a
 * callback, so state changes land after the calling method has returned.
 */
package com.example.miaokecloudbasicandroid.im;

import android.util.Log;

import com.example.miaokecloudbasicandroid.bean.AttributesBean;
import com.example.miaokecloudbasicandroid.bean.AttributesChudin;
import com.example.miaokecloudbasicandroid.bean.ChannelPropertiesBean;
import com.example.miaokecloudbasicandroid.imInterfac.ImOnMessageReceived;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentIMModel {
    /**
     * Member user IDs from the last tImCreateGroup; the first entry becomes group owner in
     * transfer, and the order fixes the order of the attribute list built in getUsersProfile.
     */
    public List<String> ids = new ArrayList<String>();
    /**
     * Set true only in the login success callback, and false on login error, kick-off or signature
     * expiry.
     */
    public boolean isLiteavLogin = false;
    /**
     * Group ID in use, written by tImCreateGroup and applyJoinGroup and read by transfer and
     * update.
     */
    public String classId;

    private V2TIMAdvancedMsgListener timMessageListener;
    private V2TIMSDKListener timSDKListener;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TencentIMModel instance;
    public static TencentIMModel getInstance(){
        if(instance == null){
            synchronized(TencentIMModel.class){
                // The second check under the lock keeps two threads that both saw null from each
                // creating an instance.
                if(instance == null){
                    instance = new TencentIMModel();
                }
            }
        }
        return instance;
    }

    //登录并初始化腾讯云及时通信
    public void loginTenctentIM(TencentLoginInterface tencentLogin, String username, String userSig, int sdkid){
        Log.d("", "the username is ==loginTenctentIM");

        initTIM(tencentLogin);

        Log.d("", "the username is " + username);
        Log.d("", "the userSig is " + userSig);

        // Login completes asynchronously; both callbacks run tencentLogin before updating
        // isLiteavLogin, so the flag still holds its old value inside tencentLogin.onSuccess or
        // onError.
        V2TIMManager.getInstance().login(
                username, userSig, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        Log.d("", "login failed. code: " + i + " errmsg: " + s);
                        tencentLogin.onError(i, s);
                        isLiteavLogin = false;
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("", "login succ");
                        tencentLogin.onSuccess();
                        isLiteavLogin = true;
                    }
                }
        );

        // Each call replaces the SDK listener of the call before, so one kick-off or expiry
        // reaches only the latest tencentLogin.
        if (timSDKListener != null) V2TIMManager.getInstance().removeIMSDKListener(timSDKListener);
        timSDKListener = new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                Log.d("", "onForceOffline");
                tencentLogin.onForceOffline();
                isLiteavLogin = false;
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                Log.d("", "onUserSigExpired");
                // Here the flag is cleared before the callback runs, the reverse of the order in
                // the login callbacks above.
                isLiteavLogin = false;
                tencentLogin.onUserSigExpired();
            }
        };
        V2TIMManager.getInstance().addIMSDKListener(timSDKListener);
    }

    //接受消息
    public void initTIMMessageListener(ImOnMessageReceived imOnMessageReceived){
        // Each call registers another listener with the SDK and keeps only the newest in the
        // field, so unRegisterListener removes just that one.
        timMessageListener = new V2TIMAdvancedMsgListener(){
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                // Only messages with a non-null text element and non-null text are forwarded,
                // along with the sender's user ID; other messages are dropped.
                if(msg != null && msg.getTextElem() != null) {
                    if(msg.getTextElem().getText() == null){
                        return;
                    }
                    Log.i("AppLogTag","新消息====" + msg.getTextElem().getText());
                    imOnMessageReceived.onMessageReceived(msg.getTextElem().getText(),msg.getUserID());
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(timMessageListener);
    }

    //取消监听
    public void unRegisterListener(){
        // The null check makes a second call, or a call before initTIMMessageListener, do nothing.
        if(timMessageListener != null){
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(timMessageListener);
            timMessageListener = null;
        }
    }

    public void tImCreateGroup(String classId,List<String> ids){

        // Stored for transfer and update, which run later and read these fields; this.ids also
        // seeds AttributeManagement in getUsersProfile.
        this.ids = ids;
        this.classId = classId;
        List<V2TIMCreateGroupMemberInfo> memberInfoList = new ArrayList<>();

        // One member entry per ID, used only if the join fails and createGroup runs.
        for (int i = 0; i < ids.size(); i++) {
            V2TIMCreateGroupMemberInfo createGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            createGroupMemberInfo.setUserID(ids.get(i));
            memberInfoList.add(createGroupMemberInfo);
        }

        // Initial values of the five group custom-info keys that getGroupInfo later decodes into a
        // ChannelPropertiesBean.
        Map<String, byte[]> customGroupInfo = new HashMap<>();
        customGroupInfo.put("courseware",
                ("0|0|").getBytes());
        customGroupInfo.put("courseware_desc",
                ("0|").getBytes());
        customGroupInfo.put("share",
                ("0|").getBytes());
        customGroupInfo.put("blackboard",
                ("0").getBytes());
        customGroupInfo.put("finished",
                ("0").getBytes());

        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(classId);
        info.setGroupType("ChatRoom");
        info.setGroupName("ChatRoom");
        info.setCustomInfo(customGroupInfo);

        // Joining comes first, so an existing group is reused; creation is tried only for error
        // codes 10010 or 10015.
        V2TIMManager.getInstance().joinGroup(classId, "it's me!", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("AppLogTag","加入群组成功");

                Log.i("AppLogTag","转让群主开始");
                // ids.get(0) needs a non-empty ids list; the first ID is made group owner here,
                // and getGroupInfo below calls transfer again.
                V2TIMManager.getGroupManager().transferGroupOwner(classId, ids.get(0), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("AppLogTag","转让群主成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.i("AppLogTag","转让群主失败" + code + "desc" + desc);
                    }
                });

                getGroupInfo(classId);

                getUsersProfile(classId,ids);

            }

            @Override
            public void onError(int code, String desc) {
                Log.i("AppLogTag","加入群组失败" + code + desc);
                // Error codes other than these and 10013 are only logged, so no group info or
                // member profiles are loaded.
                if(code == 10010 || code == 10015){
                    V2TIMManager.getGroupManager().createGroup(info, memberInfoList, new V2TIMValueCallback<String>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.d("AppLogTag", "create group failed. code: " + code + " errmsg: " + desc);
                            // For these two creation errors the code falls back to joining;
                            // getGroupInfo and getUsersProfile start without waiting for that join
                            // to finish. Other creation errors are only logged.
                            if(code == 10025 || code == 10021)
                            {
                                applyJoinGroup(classId);

                                getGroupInfo(classId);

                                getUsersProfile(classId,ids);
                            }
                        }

                        @Override
                        public void onSuccess(String groupId) {
                            // As in the join branches, the group info is fetched and its
                            // listener installed after the ownership transfer.
                            transfer();
                            Log.d("AppLogTag", "create group succ, groupId:" + groupId);

                            getGroupInfo(classId);

                            getUsersProfile(classId,ids);
                        }
                    });
                }else if(code == 10013){
                    // For code 10013 the stored attributes are cleared before the group and member
                    // state is read back.
                    AttributeManagement.getInstance().clearAllAttributes();

                    getGroupInfo(classId);

                    getUsersProfile(classId,ids);
                }
            }
        });

    }

    /**
     * Uses the stored classId and ids, so ids must be non-empty; a failure is only logged.
     */
    public void transfer(){
        Log.i("AppLogTag","转让群主开始");
        V2TIMManager.getGroupManager().transferGroupOwner(classId, ids.get(0), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("AppLogTag","转让群主成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i("AppLogTag","转让群主失败" + code + "desc" + desc);
            }
        });
    }

    /**
     * Re-reads member custom info for the stored classId and ids.
     */
    public void update(int index){
        getUsersProfile(classId,ids);
    }

    public void applyJoinGroup(String groupId) {
        // classId is updated before the join result is known, so transfer and update target this
        // group even if the join fails.
        classId = groupId;
        V2TIMManager.getInstance().joinGroup(groupId, "some reason", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("tag", "applyJoinGroup success");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("tag", "applyJoinGroup err code = " + code + ", desc = " + desc);
            }
        });
    }

    //获取用户属性
    public void getUsersProfile(String classId,List<String> ids){

        // Seeding uses the stored this.ids rather than the ids argument, and happens only while
        // AttributeManagement holds no member entries.
        if(AttributeManagement.getInstance().membersAttributes.size() <= 0){
            AttributeManagement.getInstance().initializeMembersAttributes(this.ids);
        }
        if(AttributeManagement.getInstance().thisGroupAttributes == null){
            AttributeManagement.getInstance().initializeChannelPropertiesBean();
        }

        V2TIMManager.getGroupManager().getGroupMembersInfo(classId, ids, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {

                //实现遍历这个map然后显示出来
                List<Map<String, byte[]>> customInfoLists = new ArrayList<>();

                // One empty map per requested ID, so an ID with no returned member yields a bean
                // with only its uid set; for example, ids [a, b] with a result only for b gives
                // [{}, b's info].
                for (int i = 0; i < ids.size(); i++){
                    Map<String, byte[]> map = new HashMap<>();
                    customInfoLists.add(map);
                }

                for (V2TIMGroupMemberFullInfo item : v2TIMGroupMemberFullInfos) {
                    Log.i("AppLogTag","获得的成员数据Id===" + item.getUserID());
                    for (Map.Entry<String, byte[]> entry : item.getCustomInfo().entrySet()) {
                        // Byte values are decoded with the platform default charset, here and in
                        // the loops below.
                        Log.d("AppLogTag", "这是key==" + entry.getKey() + "===这是value==" + new String(entry.getValue()) + "用户id==" + item.getUserID() + "getGroupMembersInfo");
                    }
                    // Results are matched to ids by user ID; one for an ID not asked for is skipped.
                    int dataIdx = ids.indexOf(item.getUserID());
                    if (dataIdx >= 0) customInfoLists.set(dataIdx,item.getCustomInfo());
                }
                List<AttributesBean> attributes = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    AttributesBean attributesBean = new AttributesBean();
                    AttributesChudin attributesChudin = new AttributesChudin();

                    attributesBean.setUid(ids.get(i));
                    // Only the five known keys are copied into the bean; any other key is ignored.
                    for (Map.Entry<String, byte[]> entry : customInfoLists.get(i).entrySet()) {
                        switch (entry.getKey()){
                            case "handsup":
                                attributesChudin.setHandsup(new String(entry.getValue()));
                                break;
                            case "micphone":
                                attributesChudin.setMicphone(new String(entry.getValue()));
                                break;
                            case "camera":
                                attributesChudin.setCamera(new String(entry.getValue()));
                                break;
                            case "brush":
                                attributesChudin.setBrush(new String(entry.getValue()));
                                break;
                            case "online":
                                attributesChudin.setOnline(new String(entry.getValue()));
                                break;
                        }
                    }
                    attributesBean.setAttributesChudin(attributesChudin);
                    attributes.add(attributesBean);
                }
                // The list follows the order of ids, with one bean per ID.
                AttributeManagement.getInstance().findMembersAttributes(attributes);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("AppLogTag", "getGroupMembersInfo failed, code:" + code + "|msg: " + desc);
            }
        });
    }

    public void getGroupInfo(String classId){

        // This local list shadows the ids field and holds only the group ID, as getGroupsInfo
        // needs.
        List<String> ids = new ArrayList<>();
        ids.add(classId);

        transfer();

        // setGroupListener installs a new listener on each call to getGroupInfo.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);
                Log.i("AppLogTag","onGroupAttributeChanged" + "收到群属性消息更新回调");
            }

            @Override
            public void onGroupInfoChanged(String groupId, List<V2TIMGroupChangeInfo> changeInfos) {
                super.onGroupInfoChanged(groupId, changeInfos);
                Log.i("AppLogTag","onGroupInfoChanged" + "收到群属性消息更新回调");

                // Each change builds its own bean with at most one field set and passes it on
                // separately; changes to share and blackboard give two calls, each with one field.
                // A change with an unknown key still passes an empty bean, and a null key is
                // skipped.
                for (int i = 0; i < changeInfos.size(); i++) {
                    ChannelPropertiesBean channelPropertiesBean = new ChannelPropertiesBean();

                    V2TIMGroupChangeInfo groupChangeInfo = changeInfos.get(i);
                    if (groupChangeInfo.getKey() == null) continue;
                    switch (groupChangeInfo.getKey()){
                        case "courseware":
                            channelPropertiesBean.setCourseware(groupChangeInfo.getValue());
                            break;
                        case "courseware_desc":
                            channelPropertiesBean.setCourseware_desc(groupChangeInfo.getValue());
                            break;
                        case "share":
                            channelPropertiesBean.setShare(groupChangeInfo.getValue());
                            break;
                        case "blackboard":
                            channelPropertiesBean.setBlackboard(groupChangeInfo.getValue());
                            break;
                        case "finished":
                            channelPropertiesBean.setFinished(groupChangeInfo.getValue());
                            break;
                    }
                    AttributeManagement.getInstance().findChannelProperties(channelPropertiesBean);
                }
            }
        });

        V2TIMManager.getGroupManager().getGroupsInfo(ids, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Only the first result is read, since exactly one group ID was requested.
                Map<String, byte[]> customGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo().getCustomInfo();

                ChannelPropertiesBean channelPropertiesBean = new ChannelPropertiesBean();

                // Unlike the change listener, this gathers all keys into one bean.
                for (Map.Entry<String, byte[]> entry : customGroupInfo.entrySet()) {
                    switch (entry.getKey()){
                        case "courseware":
                            channelPropertiesBean.setCourseware(new String(entry.getValue()));
                            break;
                        case "courseware_desc":
                            channelPropertiesBean.setCourseware_desc(new String(entry.getValue()));
                            break;
                        case "share":
                            channelPropertiesBean.setShare(new String(entry.getValue()));
                            break;
                        case "blackboard":
                            channelPropertiesBean.setBlackboard(new String(entry.getValue()));
                            break;
                        case "finished":
                            channelPropertiesBean.setFinished(new String(entry.getValue()));
                            break;
                    }
                }

                // Called once with all decoded keys; keys absent from the custom info leave their
                // fields unset.
                AttributeManagement.getInstance().findChannelProperties(channelPropertiesBean);

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    public void setMemberInfoParam(String classId,String uid,Map<String,byte[]> customMemberInfo){

        Log.d("AppLogTag", "这是groupId" + classId + "这是用户id" + uid);

        V2TIMGroupMemberFullInfo memberInfo = new V2TIMGroupMemberFullInfo();
        memberInfo.setCustomInfo(customMemberInfo);
        // The user ID sent is the fixed prefix yun21 followed by uid, so callers pass uid without
        // that prefix.
        memberInfo.setUserID("yun21" + uid);
        V2TIMManager.getGroupManager().setGroupMemberInfo(classId, memberInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d("AppLogTag", "modifyMemberInfo succ");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("AppLogTag", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
            }
        });
    }

    public void initTIM(TencentLoginInterface tencentLoginInterface){

    }



    /**
     * onError and onSuccess report the login result; onForceOffline and onUserSigExpired come from
     * the SDK listener that loginTenctentIM registers.
     */
    public interface TencentLoginInterface {
        void onError(int i, String s);

        void onSuccess();

        void onForceOffline();

        void onUserSigExpired();
    }

}
