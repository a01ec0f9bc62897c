/*
 * The constructor opens the muxer, adds the given tracks and starts it, so only writes and finish
 * remain afterwards. Callers get a track index from addTrack and pass it with each encoded buffer
 * to writeSampleData. They then call finish once, which stops and releases the muxer.
 */
package app.media.mp4;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the samples of one video track and at most one audio track into an MP4 file, through the
 * platform's MediaMuxer. Both tracks are declared when the writer is made (the muxer takes no
 * track once it has started), so addTrack hands back the index of the track of that kind.
 */
public final class SampleWriter {
    private final MediaMuxer muxer;
    private final int videoTrack;
    private final int audioTrack;
    private boolean finished;

    public SampleWriter(String path, MediaFormat videoFormat, MediaFormat audioFormat) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // -1 marks a track that was not given, and writeSampleData drops samples sent with it, as
        // it also drops samples of size 0.
        videoTrack = videoFormat == null ? -1 : muxer.addTrack(videoFormat);
        audioTrack = audioFormat == null ? -1 : muxer.addTrack(audioFormat);
        muxer.start();
    }

    /** The index of the declared track of this kind; -1 when none was declared. */
    public int addTrack(MediaFormat format, boolean audio) {
        // The format is not used, because the index was fixed in the constructor.
        return audio ? audioTrack : videoTrack;
    }

    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info, boolean audio) {
        if (track >= 0 && info.size > 0) {
            muxer.writeSampleData(track, buffer, info);
        }
    }

    /** Closes the file. */
    public void finish() {
        // The flag makes repeated calls do nothing after the first stop and release.
        if (!finished) {
            finished = true;
            muxer.stop();
            muxer.release();
        }
    }
}
