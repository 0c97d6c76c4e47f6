/*
 * Stand-in for the vendor's camera SDK: audio output and talk input. It plays and records
 * nothing.
 */
package com.android.audio;

public class AudioPlayer {

    public interface MyRecordCallback {
        void recvRecordData(byte[] data, int length, int nDataType);
    }

    public static class MyAudioParameter {
        public int sampleRate;
        public int channels;
        public int bitWidth;

        public MyAudioParameter(int sampleRate, int channels, int bitWidth) {
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitWidth = bitWidth;
        }
    }

    public boolean mIsAecm;
    public boolean mIsNoiseReduction;
    private MyRecordCallback recordCallback;

    public AudioPlayer(int index) {
    }

    public void initAudioParameter(MyAudioParameter param) {
    }

    public void addRecordCallback(MyRecordCallback callback) {
        recordCallback = callback;
    }

    public void removeRecordCallback() {
        recordCallback = null;
    }

    public void startTalk() {
    }

    public void stopTalk() {
    }

    public void startOutAudio() {
    }

    public void stopOutAudio() {
    }

    public void addToBuf(AudioBuffer buffer) {
    }
}
