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
        public MyAudioParameter(int sampleRate, int channels, int bitWidth) {
        }
    }

    public boolean mIsAecm;
    public boolean mIsNoiseReduction;

    public AudioPlayer(int index) {
    }

    public void initAudioParameter(MyAudioParameter param) {
    }

    public void addRecordCallback(MyRecordCallback callback) {
    }

    public void removeRecordCallback() {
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
