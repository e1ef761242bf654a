package com.torteren.secondmoveliveproject.b;

/*此接口定义录制语音, 抽象接口方法*/
public interface RecordListener {
    /*此方法实现, 准备开始录音*/
    void onPreparing();

    /*此方法实现, 没在录音*/
    void onNotRecording();

    /*此方法实现, 发生错误*/
    void onError();

    /*此方法实现, 录音时间过短*/
    void onTooShort();

    /*此方法实现, 录音开始*/
    void onRecordStarted();

    /*此方法实现, 录音已经结束*/
    void onFinished(String path);

    /*此方法实现, 录音音量*/
    void onVolume(int volume);

    /*此方法实现, 录音时长*/
    void onDuration(int duration);
}
