package com.xs.easysdk.core.v1;

/**
 * EaseSdk 插件接口
 */
public interface GamePluginProtocol
{
    /**
     * 调用函数接口
     * @param funName 函数名
     * @param param 参数内容，格式为JSON
     */
    String callFunction(String funName, String param);

    /**
     * 函数是否支持
     * @param funName 函数名
     * @return 结果
     */
    boolean isSupportFunction(String funName);
}
