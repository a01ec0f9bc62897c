/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * Recorder), written for this project from the calls the app makes.
 */
package audiorecorder;

import java.io.IOException;

/** A recording in progress. */
public interface RecorderHandle {

    void pauseRecording();

    void resumeRecording();

    void stopRecording() throws IOException;
}
