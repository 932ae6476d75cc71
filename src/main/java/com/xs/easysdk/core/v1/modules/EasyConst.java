/*
 * Turns a message code into a Chinese debug label for logs: init success, init failure and module
 * exception are named, and any other code, including 600, gives "unknow".
 */
package com.xs.easysdk.core.v1.modules;

public class EasyConst {
    public static String createCodeDebugString(int msgCode){
        String str_debug = "unknow";
        switch(msgCode){

            case EasyGameProtocol.Const_Module_Init_Success:{
                str_debug = "模块初始化成功";
            }break;
            case EasyGameProtocol.Const_Module_Init_Fail:{
                str_debug = "模块初始化失败";
            }break;

            case EasyGameProtocol.Const_Module_Exception:{
                str_debug = "模块运行异常";
            }break;

        }

        return str_debug;
    }
}
