package com.renvanex.platform;

import java.util.Properties;

/**
 * usdk.cfg 中的平台配置
 */
public class UsdkProperties extends Properties {
}
