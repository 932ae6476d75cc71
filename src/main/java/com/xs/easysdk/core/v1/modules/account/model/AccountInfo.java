package com.xs.easysdk.core.v1.modules.account.model;

/**
 * 账号信息
 */
public class AccountInfo {
}
