/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * Wav recorder), written for this project from the calls the app makes.
 */
package audiorecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import audiorecorder.config.AudioConfig;
import audiorecorder.transport.RecorderSession;

/** Records raw PCM and, on stop, puts a WAV header in front of it. */
public final class WavRecorder extends RecorderBase {

    public WavRecorder(RecorderSession session, File file) {
        super(session, file);
    }

    @Override
    public void stopRecording() throws IOException {
        super.stopRecording();
        writeWavHeader();
    }

    private void writeWavHeader() throws IOException {
        AudioConfig config = session.source().config();
        byte[] pcm;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            pcm = new byte[(int) in.length()];
            in.readFully(pcm);
        }
        int channels = config.channels();
        int bits = config.bitsPerSample();
        int byteRate = config.sampleRate * channels * bits / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(config.sampleRate).putInt(byteRate).putShort((short) (channels * bits / 8))
                .putShort((short) bits);
        header.put("data".getBytes()).putInt(pcm.length);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(header.array());
            out.write(pcm);
        }
    }
}
