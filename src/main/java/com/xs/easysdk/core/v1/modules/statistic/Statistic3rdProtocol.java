package com.xs.easysdk.core.v1.modules.statistic;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

import java.util.Map;

/**
 * Implemented by each third-party statistics platform. StatisticMgr calls every event method once
 * per configured platform id.
 */
public interface Statistic3rdProtocol extends Easy3rdProtocol {

    /**
     * StatisticMgr sets this again before each isSupportFunction query and callFunction
     * forwarding, so it can be called many times.
     */
    void setStatistic3rdListener(Easy3rdListener listener);

    // 支持callFunction的方法
    //initInGame
    //event

    //event_createRole
    //#param account_id 游戏account_id
    //#param role_id 当前游戏角色id
    void event_createRole(String accountId,String roleId);

    //event_pay
    //#param sku 购买的sku
    //#param price 价格
    //#param order_id 订单id
    //#param currency_type 货币类型
    void event_pay(String orderId,String sku,String price,String cuurencyType);

    //event_register
    //#param account_id 游戏账号id
    void event_register(String accountId);

    //event_login
    //#param account_id 游戏账号id
    void event_login(String accountId);

    //event_levelup
    //#param level 等级
    void event_levelup(String level);

    //event_deepLink
    // #param link 广告点击传的连接
    void event_deepLink(String link);

    //event
    //#param name label 统计事件名及统计值
    //#param value  自定义事件
    void event(String name,String label, Map<String,Object> value);
}
