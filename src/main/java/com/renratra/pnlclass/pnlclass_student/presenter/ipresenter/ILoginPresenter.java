package com.renratra.pnlclass.pnlclass_student.presenter.ipresenter;

import android.content.Context;

public interface ILoginPresenter {

    /**
     * 登录
     *
     * @param userName  手机号
     * @param passWord  密码或短信验证码
     * @param appClient 登录方式
     * @param jpush     区号
     * @param 验证码       新密码（默认密码登录时）或 ""
     */
    void userLogin(Context context, String userName, String passWord, int appClient, String jpush, String 验证码);
}
