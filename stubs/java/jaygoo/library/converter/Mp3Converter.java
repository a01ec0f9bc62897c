/*
 * Stand-in for Jay-Goo's Mp3Converter (jaygoo.library.converter, a native LAME binding), which no
 * registry here serves, written for this project from the calls the app makes. The encoding is
 * done by jump3r, a Java port of LAME that Maven serves.
 */
package jaygoo.library.converter;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Converts a 16-bit PCM WAV file to MP3. init sets the input sample rate and channels (the WAV's
 * 44-byte header is skipped and its samples are read as init says, as the native library does),
 * the channel mode, the output sample rate, the bit rate in kbps and the quality (0 best, 9
 * worst).
 */
public final class Mp3Converter {
    private static int inSampleRate = 44100;
    private static int channels = 1;
    private static int bitRate = 128;
    private static int quality = 5;
    private static volatile long bytesConverted;

    private Mp3Converter() {
    }

    public static void init(int inSampleRate, int channels, int mode, int outSampleRate, int outBitrate, int quality) {
        // mode and outSampleRate are not kept: the encoder here takes mono from the channel count
        // and keeps the input rate, while the native library passes both to LAME.
        Mp3Converter.inSampleRate = inSampleRate;
        Mp3Converter.channels = channels;
        Mp3Converter.bitRate = outBitrate;
        Mp3Converter.quality = quality;
    }

    public static void convertMp3(String inputPath, String mp3Path) throws IOException {
        AudioFormat format = new AudioFormat(inSampleRate, 16, channels, true, false);
        LameEncoder encoder = new LameEncoder(format, bitRate,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO, quality, false);
        bytesConverted = 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(inputPath));
                OutputStream out = new FileOutputStream(mp3Path)) {
            if (in.skip(44) < 44) {
                throw new IOException("not a WAV file: " + inputPath);
            }
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int read;
            while ((read = in.readNBytes(pcm, 0, pcm.length)) > 0) {
                int written = encoder.encodeBuffer(pcm, 0, read, mp3);
                out.write(mp3, 0, written);
                bytesConverted += read;
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
        }
    }

    /** PCM bytes read so far by the running conversion. */
    public static long getConvertBytes() {
        return bytesConverted;
    }
}
