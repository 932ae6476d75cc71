/*
 * Game-facing payment entry point plus integer codes shared between layers: 1000xx action codes,
 * 2000xx message codes and 200xx pay results, which PaymentConst.createCodeDebugString turns into
 * text.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

//游戏接口层
public interface PaymentGameProtocol{
	
	final static public int PAY_ACT_CHECK_RECEIPT=100001; //验证服务器回调
	final static public int PAY_ACT_QUERY_PRICES=100002; //查询线上商换话信息
	
	final static public int PAY_ACT_QUERY_PRICES_FAIL=100003; //查询线上商换话信息失败
	final static public int PAY_ACT_MYCARD_ORDER_CHECK=100004; //mycard 请求验证
	
	
	/**
	 * Message codes sit in the 2000xx range, so they cannot overlap the 1000xx action codes or the
	 * 200xx results.
	 */
	final static public int PAY_MSG_INIT_FAIL=200001;
	
	final static public int PAY_MSG_QUERY_NULL=200002; //查询商换话信息为空 
	final static public int PAY_MSG_PAY_FAIL=200003; //支付失败
	final static public int PAY_MSG_PAY_SUCC=200004; //支付成功
	
	
	final static public int PAY_MSG_QUERY_FAIL=200005; //查询商换话信息失败
	
	final static public int PAY_MSG_CHECK_ORDERS=200006; //查询订单信息
	
	final static public int PAY_MSG_INSTALL_GGP=200007; //未安装GP
	
	/**
	 * These values must stay in step with the switch in PaymentConst.createCodeDebugString, which
	 * covers 20001 to 20005 only.
	 */
	final static public int Const_PayResult_Exception=20000;
	final static public int Const_PayResult_Finish=20001;
	final static public int Const_PayResult_Fail=20002; 
	final static public int Const_PayResult_Fail_NetworkErr=20003; //network
	final static public int Const_PayResult_Cancel=20004; //cancel payment
	final static public int Const_PayResult_Now_Paying=20005; 
	final static public int Const_PayResult_Fail_ProductInfoErr = 20006;	// 产品信息错误
	
	
	public void pay(PaymentInfo payinfo);
}
