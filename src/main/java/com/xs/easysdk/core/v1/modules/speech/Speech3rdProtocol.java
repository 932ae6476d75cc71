package com.xs.easysdk.core.v1.modules.speech;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Speech3rdProtocol extends Easy3rdProtocol {
    /**
     * 注册监听
     *
     * @param listener
     */
    void registerListener(Speech3rdListener listener);

    /**
     * 注销监听
     */
    void deregisterListener();

    /**
     * 开始录音
     *
     * @param name 录音文件唯一标记
     */
    void speakingStart(String name);

    /**
     * 停止录音
     */
    void speakingStop();

    /**
     * 取消录音
     */
    void speakingCancel();

    /**
     * 删除录音
     *
     * @param name 录音文件唯一标记
     */
    void deleteObject(String name);

    /**
     * 上传录音
     *
     * @param name 录音文件唯一标记
     */
    void uploadObject(String name);

    /**
     * 下载录音
     *
     * @param name 录音文件唯一标记
     */
    void downloadObject(String name);

    /**
     * 是否启用上传,如果为 true，则在录音结束，自动上传录音
     *
     * @param enable
     */
    void enableUpload(String enable);

    /**
     * 清除全部录音
     */
    void cleanObjects();

}
