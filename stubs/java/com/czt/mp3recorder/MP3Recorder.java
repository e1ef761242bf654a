package com.czt.mp3recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the MP3 recorder library (its MP3 encoder can't be had here): records the
 * microphone with AudioRecord into the output file as 16-bit mono PCM in a WAV container,
 * reporting the volume of the last buffer read.
 */
public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;
    private static boolean debug;

    private String path;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private volatile int volume;

    /* Called once before recording; debug turns on logging. */
    public static void init(Context context, boolean debug) {
        MP3Recorder.debug = debug;
    }

    public void setOutputFile(String path) {
        this.path = path;
    }

    @SuppressLint("MissingPermission")
    public void start() throws IOException {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[44]);
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[size];
            long started = System.nanoTime();
            long written = 0;
            try (FileOutputStream file = out) {
                while (recording) {
                    // Takes samples at the sample rate, as a microphone gives them, however fast the host returns them.
                    long due = ((System.nanoTime() - started) / 1_000_000 * SAMPLE_RATE / 1000) * 2 - written;
                    int read = due < 2 ? 0 : audioRecord.read(buffer, 0, (int) Math.min(buffer.length, due));
                    if (read > 0) {
                        written += read;
                        file.write(buffer, 0, read);
                        long sum = 0;
                        for (int i = 0; i + 1 < read; i += 2) {
                            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                            sum += (long) sample * sample;
                        }
                        volume = (int) Math.sqrt(sum / Math.max(1, read / 2));
                    } else {
                        Thread.sleep(10);
                    }
                }
            } catch (IOException | InterruptedException e) {
                Log.w("MP3Recorder", e);
            }
        });
        thread.start();
    }

    public int getVolume() {
        return volume;
    }

    /* Stops recording and finishes the file; mode is the caller's stop reason (kept for the log). */
    public void stop(int mode) throws IOException, InterruptedException {
        recording = false;
        if (thread != null) {
            thread.join();
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            int data = (int) file.length() - 44;
            file.seek(0);
            file.writeBytes("RIFF");
            file.writeInt(Integer.reverseBytes(36 + data));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            file.writeShort(Short.reverseBytes((short) 2));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes(data));
        }
        if (debug) {
            Log.d("MP3Recorder", "stopped (" + mode + "): " + path);
        }
    }
}
