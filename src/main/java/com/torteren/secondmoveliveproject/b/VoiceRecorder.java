/*
 * Records voice to an MP3 file through one shared instance and reports progress to a single
 * RecordListener. startRecording takes a fresh file path, starts the recorder and starts a timer
 * that reports elapsed seconds and the current volume every 100 ms. stop cancels the timer, stops
 * the recorder and reports either the finished path or a too-short recording. Every callback goes
 * through the Handler, so listeners run on the thread whose Looper was current when the instance
 * was built.
 */
package com.torteren.secondmoveliveproject.b;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

/* 此类主要用于录制语音 */
public class VoiceRecorder {
    private com.czt.mp3recorder.MP3Recorder recorder;
    private String name;
    private RecordListener listener;
    /**
     * Handles only what == 1, the volume messages from sendVolume; the volume arrives boxed in
     * obj.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    int volume = (int) msg.obj;
                    listener.onVolume(volume);
                }
            }
            return false;
        }
    });

    /**
     * Reset when recording begins; stop measures the recording length from this value.
     */
    private long startTime = System.currentTimeMillis();
    private Timer timer = new Timer();
    private boolean recording = false;

    private static  VoiceRecorder instance;
    private VoiceRecorder(){

    }

    public static VoiceRecorder getInstance(){
        if (instance == null){
            instance = new VoiceRecorder();
        }
        return instance;
    }

    /*此方法用于通知监听者, 准备开始录制语音*/
    private void notifyPreparing(){
        if (listener != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPreparing();
                }
            });
        }
    }

    /*此方法用于通知监听者, 录音时间太短*/
    private void notifyTooShort(){
        if (listener != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTooShort();
                }
            });
        }
    }


    /*此方法用于通知监听者, 录音已经开始*/
    private void notifyRecordStarted(){
        if (listener != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordStarted();
                }
            });
        }
    }

    /*此方法用于通知监听者, 录音结束*/
    private void notifyFinished(final String filepath){
        if (listener != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(filepath);
                }
            });
        }
    }
    /*此方法用于通知监听者, 没在录音*/
    private void notifyNotRecording(){
        if (listener != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNotRecording();
                }
            });
        }
    }

    /*此方法用于向消息队列, 抛入改变音量图标的消息*/
    private void sendVolume(int volume){
        Message msg = new Message();
        msg.what = 1;
        msg.obj = volume;
        handler.sendMessage(msg);
    }

    /*此方法用于开启录音*/
    public void startRecording() {
        try {
            notifyPreparing();
            recorder = new com.czt.mp3recorder.MP3Recorder();
            name = AudioFilePaths.createAudioPath();
            // A null or empty path means no directory was available; the recorder is never started
            // and only onError is posted.
            if (TextUtils.isEmpty(name)) {
                notifyError();
                return;
            }
            recorder.setOutputFile(name);
            notifyRecordStarted();
            recorder.start();
            // Taken after recorder.start returns, so the 500 ms check in stop measures from the
            // actual start.
            startTime = System.currentTimeMillis();
            recording = true;
            // A new Timer is made each time, because the one cancelled by stop cannot schedule
            // tasks again.
            timer = new Timer();
            // The first tick runs at once and later ticks every 100 ms, on the Timer's background
            // thread; the notify calls pass the values back through the Handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int volume = recorder.getVolume();
                    if (listener != null) {
                        // Whole seconds, truncated: 2,350 ms elapsed reports 2.
                        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
                        notifyDuration(duration);
                        sendVolume(volume);
                    }
                }
            }, 0, 100);
        } catch (Exception e){
            e.printStackTrace();
            notifyError();
        }
    }
    /*此方法用于通知监听者, 发生错误*/
    private void notifyError(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        });
    }

    /*此方法用于通知监听者, 录音已经时长*/
    private void notifyDuration(final int duration){
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDuration(duration);
            }
        });
    }

    private void cancelTimer(){
        if (timer != null){
            timer.cancel();
        }
    }

    /*此方法用于结束录音*/
    public synchronized void stop(){
        // Stops further ticks before the recorder itself is stopped.
        cancelTimer();
        // The recorder is null only if startRecording has never created one; then only
        // onNotRecording is reported.
        if (recorder != null) {
            try {
                recorder.stop(3);
            } catch (Exception e){
                e.printStackTrace();
            }
            // A stop within 500 ms of the start reports onTooShort instead of the file: stopping
            // at 400 ms gives onTooShort, while stopping at 600 ms gives onFinished with the path.
            if (System.currentTimeMillis() - startTime <= 500){
                notifyTooShort();
            }
            else {
                notifyFinished(name);
            }
        }
        else {
            notifyNotRecording();
        }
        recording = false;
    }

    /*此方法用于为, 实例对象, 设置监听器*/
    public void setListener(RecordListener listener){
        // Replaces any earlier listener; each timer tick reads this field, so a change takes
        // effect on the next update.
        this.listener = listener;
    }
}
