package com.xs.easysdk.core.v1.modules.social;

/**
 * Desc: 渠道平台给社区提供的接口
 */

public interface SocialGameProtocol
{
    /**
     * 进入社区
     *
     * {
     *     "gameAccountId":'66988776',
     *     "nickname":"林冲"，
     *     "gender":0 //性别，0：未知，1：男，2：女
     * }
     * 说明：game_account_id+nickname+gender(性别数字)进入社区。涉及参数game_account_id、nickname、gender都是必传参数
     */
    void showCommunity(String jsonStr);

    /**
     * 退出社区
     */
    void exitCommunity();
}
