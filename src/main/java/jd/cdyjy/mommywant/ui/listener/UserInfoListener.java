/*
 * Receives the outcome of a user-info request: a success flag plus the loaded user entity.
 */
package jd.cdyjy.mommywant.ui.listener;

import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;

/**
 * 获取用户信息接口
 */
public interface UserInfoListener {

    public void onUserInfoResult(boolean successfully, EntityBaoUserInfo userInfo);
}
