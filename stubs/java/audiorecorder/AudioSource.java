/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * PullableSource), written for this project from the calls the app makes.
 */
package audiorecorder;

import android.media.AudioRecord;

import audiorecorder.config.AudioConfig;

/** Where audio is pulled from: the platform's AudioRecord, while enabled. */
public interface AudioSource {

    AudioConfig config();

    /** Opens and starts the AudioRecord, and enables pulling. */
    AudioRecord prepare();

    boolean isEnabled();

    /** Disabling stops the pull loop after the chunk being read (pause); enabling allows it again. */
    void setEnabled(boolean enabled);

    int minimumBufferSize();

    /** The microphone source, built from an AudioConfig. */
    final class RecorderBuilder implements AudioSource {
        private final AudioConfig config;
        private final int bufferSize;
        private volatile boolean enabled;
        private AudioRecord audioRecord;

        public RecorderBuilder(AudioConfig config) {
            this.config = config;
            int size = AudioRecord.getMinBufferSize(config.sampleRate, config.channelMask, config.audioEncoding);
            this.bufferSize = size > 0 ? size : 4096;
        }

        @Override
        public AudioConfig config() {
            return config;
        }

        @Override
        public AudioRecord prepare() {
            if (audioRecord == null) {
                audioRecord = new AudioRecord(config.audioSource, config.sampleRate, config.channelMask,
                        config.audioEncoding, bufferSize);
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.startRecording();
            }
            enabled = true;
            return audioRecord;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public int minimumBufferSize() {
            return bufferSize;
        }

        /** Stops and frees the AudioRecord. */
        public void release() {
            enabled = false;
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
                audioRecord = null;
            }
        }
    }
}
