package com.xs.easysdk.core.v1.modules.speech;

/**
 * <p>Description: 游戏调用功能的接口。<p>
 * <p>
 */
public interface SpeechGameProtocol {
    //回调
    int Const_Call_VolumeChanged = 4000;     //ret={volume=}
    int Const_Call_BeginOfSpeech = 4001;
    int Const_Call_EndOfSpeech = 4002;        //ret={time=}
    int Const_Call_Result = 4003;             //ret={text=, isLast=}
    int Const_Call_Error = 4004;              //ret={code=, error=}
    int Const_Call_Event = 4005;              //ret={var1=, var2=, var3=}
    int Const_Call_Download = 4006;           //ret={code=, name=}
    int Const_Call_Upload = 4007;             //ret={code=,name=}
    int Const_Call_Cancel = 40008;
    int Const_Call_PlayRecord = 4009;         //ret={code=, name=}
}
