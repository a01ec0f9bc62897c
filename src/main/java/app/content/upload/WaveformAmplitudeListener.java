/*
 * Recorder callback that handles each pulled audio chunk in two ways: it updates the activity's
 * amplitude indicator from the loudest sample, and it advances the elapsed-time label from the
 * running byte total.
 */
package app.content.upload;

import android.widget.TextView;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

import omrecorder.AudioChunk;
import omrecorder.PullTransport;

public final class WaveformAmplitudeListener implements PullTransport.OnAudioChunkPulledListener {
    public final CreateAudioActivity activity;

    public WaveformAmplitudeListener(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    @Override // omrecorder.PullTransport.OnAudioChunkPulledListener
    public final void onAudioChunkPulled(AudioChunk audioChunk) {
        CreateAudioActivity createAudioActivity = this.activity;
        AudioChunk.Bytes bytesChunk = (AudioChunk.Bytes) audioChunk;
        byte[] data = bytesChunk.toBytes();
        // Little-endian 16-bit samples; the highest one drives the amplitude indicator
        int length = data.length / 2;
        short[] samples = new short[length];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        short s = 0;
        for (int i = 0; i < length; i++) {
            // Because s starts at 0, negative samples never replace it, so the result is the
            // largest non-negative sample.
            if (samples[i] >= s) {
                s = samples[i];
            }
        }
        // The peak becomes a level through 20·log10(s/0.6), truncated to an int and divided by
        // 200; a peak of 600 gives log10(1000) = 3, then 60, then 0.3.
        CreateAudioActivity.updateAmplitude(createAudioActivity, (float) (((int) (Math.log10(((double) s) / 0.6d) * 20.0d)) / 200.0d));
        CreateAudioActivity createAudioActivity2 = this.activity;
        // Elapsed recording time is derived from the total number of bytes read
        createAudioActivity2.recordedByteCount += (long) bytesChunk.readCount();
        // Dividing the byte total by 88200 gives seconds; 5468400 bytes give 62.0, which is split
        // into 1 minute and 2.0 seconds and shown as '01:2.00'.
        float f = ((float) createAudioActivity2.recordedByteCount) / ((float) 88200);
        int i2 = (int) (f / 60);
        float f2 = f - ((float) (i2 * 60));
        TextView textView = createAudioActivity2.recordingTimeTextView;
        Locale locale = Locale.US;
        String format = String.format(locale, "%02d:%02.2f", Arrays.copyOf(new Object[]{Integer.valueOf(i2), Float.valueOf(f2)}, 2));
        textView.setText(format);
    }
}
