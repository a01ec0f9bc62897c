/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * AudioRecordConfig), written for this project from the calls the app makes.
 */
package audiorecorder.config;

import android.media.AudioFormat;

/**
 * How to record: the audio source (MediaRecorder.AudioSource, 1 = MIC), the encoding
 * (AudioFormat, 2 = PCM 16 bit), the channel mask (16 = CHANNEL_IN_MONO) and the sample rate.
 */
public final class AudioConfig {
    public final int audioSource;
    public final int audioEncoding;
    public final int channelMask;
    public final int sampleRate;

    public AudioConfig(int audioSource, int audioEncoding, int channelMask, int sampleRate) {
        this.audioSource = audioSource;
        this.audioEncoding = audioEncoding;
        this.channelMask = channelMask;
        this.sampleRate = sampleRate;
    }

    public int channels() {
        return channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int bitsPerSample() {
        return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
