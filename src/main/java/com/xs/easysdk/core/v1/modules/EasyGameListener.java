/*
 * Single callback through which modules send message codes and data to the game.
 */
package com.xs.easysdk.core.v1.modules;

public interface EasyGameListener {
	public void onCallBack(int msgCode, String msgData);
}
