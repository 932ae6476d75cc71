package com.xs.easysdk.core.v1.modules.speech;

import android.os.Bundle;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Speech3rdListener extends Easy3rdListener {
    /**
     * 开始录音，录音机开始录音回调
     */
    void onBeginOfSpeech();

    /**
     * 音量变化时的回调
     *
     * @param volume
     * @param data
     */
    void onVolumeChanged(int volume, byte[] data);

    /**
     * 结束录音，录音机结束录音回调
     *
     * @param time
     */
    void onEndOfSpeech(long time);

    /**
     * 回调结果
     *
     * @param text
     * @param isLast
     */
    void onResult(String text, boolean isLast);

    /**
     * 回调错误
     *
     * @param code  错误码
     * @param error 错误描述
     */
    void onError(int code, String error);

    /**
     * 事件
     *
     * @param eventType
     * @param arg1
     * @param arg2
     * @param obj
     */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    /**
     * 语音上传数据时回调
     *
     * @param code 错误码（0 成功，其他 错误）
     * @param name 本次语音的唯一标记
     */
    void onUpload(int code, String name);

    /**
     * 语音下载成功时回调
     *
     * @param code 错误码（0 成功，其他 错误）
     * @param name 本次语音的唯一标记
     */
    void onDownload(int code, String name);

    /**
     * 语音播放结束时回调
     *
     * @param code 错误码（0 成功，其他 错误）
     * @param name 本次播放录音的唯一标记
     */
    void onPlayEnd(int code, String name);
}
