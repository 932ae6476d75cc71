/*
 * Contract for a social platform adapter: accept a listener, open a player's community view, close
 * it.
 */
package com.xs.easysdk.core.v1.modules.social;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Social3rdProtocol extends Easy3rdProtocol
{
    void setSocial3rdListener(Social3rdListener listener);

    void showCommunity(String player_id,String player_name,int sex);

    void exitCommunity();
}
