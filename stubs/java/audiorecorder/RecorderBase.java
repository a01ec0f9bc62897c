/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * AbstractRecorder), written for this project from the calls the app makes.
 */
package audiorecorder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import audiorecorder.transport.RecorderSession;

/**
 * Records a session into a file. The caller opens outputStream on the file and submits
 * recordingTask to executor; pause disables the source, resume enables it and submits the task
 * again, appending to the same stream.
 */
public abstract class RecorderBase implements RecorderHandle {
    public final RecorderSession session;
    public final File file;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public OutputStream outputStream;
    public final Runnable recordingTask = new Runnable() {
        @Override
        public void run() {
            try {
                session.start(outputStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (IllegalStateException e) {
                throw new RuntimeException("AudioRecord state has uninitialized state", e);
            }
        }
    };

    protected RecorderBase(RecorderSession session, File file) {
        this.session = session;
        this.file = file;
    }

    @Override
    public void pauseRecording() {
        session.source().setEnabled(false);
    }

    @Override
    public void resumeRecording() {
        session.source().setEnabled(true);
        executor.submit(recordingTask);
    }

    @Override
    public void stopRecording() throws IOException {
        session.source().setEnabled(false);
        executor.shutdown();
        try {
            executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        session.stop();
        if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
        }
    }
}
