/*
 * Stand-in for the OmRecorder library (omrecorder, kailash09dabhi/OmRecorder), which no registry
 * here serves, written for this project from the calls the app makes. It is not the original.
 */
package omrecorder;

/** Pulls audio from a source and writes it out; the listener hears of every chunk. */
public interface PullTransport {

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }
}
