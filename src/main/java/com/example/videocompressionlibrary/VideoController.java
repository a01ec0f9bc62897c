/*
 * Copies a video track and the first audio track of a media file into a new file through
 * SampleWriter, using a lazily created shared instance. convertVideo opens a MediaExtractor, finds
 * tracks with findTrackIndex, and calls extractSamples once per track, video first and then audio.
 * Each call selects only its own track, registers it with the writer, copies its samples and
 * unselects it, so the extractor never has more than one track selected. One BufferInfo is reused
 * by both calls, and any failure deletes the partly written output.
 */
package com.example.videocompressionlibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.media.mp4.SampleWriter;

import java.io.File;
import java.nio.ByteBuffer;

@SuppressLint({"NewApi"})
public class VideoController {
    // Set once by getInstance's double check; volatile so a thread that reads a non-null value
    // sees a fully built object.
    public static volatile VideoController Instance;
    public String path;
    public boolean active = true;

    public interface ProgressCallback {
        void onProgress(float percent);
    }

    public static VideoController getInstance() {
        // Read once into a local so the usual path costs a single volatile read.
        VideoController localInstance = Instance;
        if (localInstance == null) {
            synchronized (VideoController.class) {
                // Read again under the lock, because another thread may have created the instance
                // between the first check and taking the lock.
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new VideoController();
                }
            }
        }
        return localInstance;
    }

    /**
     * Copies the video track and the first audio track of sourcePath into an MP4 at destPath.
     * False when the source has no video track or can't be read or written; a partly written
     * destination is then deleted.
     */
    @TargetApi(18)
    public boolean convertVideo(String sourcePath, String destPath, int quality, ProgressCallback progress) {
        // Kept on the instance and overwritten by every conversion.
        this.path = sourcePath;
        MediaExtractor extractor = new MediaExtractor();
        SampleWriter writer = null;
        try {
            extractor.setDataSource(sourcePath);
            int videoIndex = findTrackIndex(extractor, false);
            if (videoIndex < 0) {
                return false;
            }
            int audioIndex = findTrackIndex(extractor, true);
            // Both formats are given to the writer up front; a missing audio track is passed as
            // null.
            writer = new SampleWriter(destPath, extractor.getTrackFormat(videoIndex),
                    audioIndex < 0 ? null : extractor.getTrackFormat(audioIndex));
            if (progress != null) {
                progress.onProgress(0f);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A start of 0 and an end of -1 copy the whole track with no time limit; the returned
            // start time is then -1 and is not used.
            extractSamples(extractor, writer, info, 0, -1, false);
            if (progress != null) {
                // With no audio track the video pass is the whole job, so 100 is reported;
                // otherwise 50 marks halfway.
                progress.onProgress(audioIndex < 0 ? 100f : 50f);
            }
            if (audioIndex >= 0) {
                extractSamples(extractor, writer, info, 0, -1, true);
            }
            writer.finish();
            // Cleared after a successful finish so the failure path does not finish the writer a
            // second time.
            writer = null;
            if (progress != null) {
                progress.onProgress(100f);
            }
            return true;
        } catch (Exception e) {
            if (writer != null) {
                try {
                    // Best-effort close before the file is deleted; an error from this close is
                    // swallowed.
                    writer.finish();
                } catch (Exception ignored) {
                }
            }
            new File(destPath).delete();
            return false;
        } finally {
            // Runs on every exit, including the early return when there is no video track.
            extractor.release();
        }
    }

    public final void deactivate() {
        if (this.active) {
            this.active = false;
        }
    }

    /**
     * Copies the samples of the audio or video track between startTime and endTime into the writer.
     * Returns the presentation time of the first copied sample when startTime is positive, else -1.
     */
    @TargetApi(16)
    public final long extractSamples(MediaExtractor mediaExtractor, SampleWriter mediaMuxer, MediaCodec.BufferInfo bufferInfo, long startTime, long endTime, boolean audio) {
        // Looks the track up again instead of taking an index, so it always uses the first track
        // of the requested kind.
        int index = findTrackIndex(mediaExtractor, audio);
        if (index < 0) {
            return -1;
        }
        // The track must be selected before seeking and reading; with only this track selected,
        // getSampleTrackIndex reports this index, or -1 once the samples run out.
        mediaExtractor.selectTrack(index);
        MediaFormat trackFormat = mediaExtractor.getTrackFormat(index);
        int muxerTrackIndex = mediaMuxer.addTrack(trackFormat, audio);
        // Sizes the read buffer; getInteger throws if the format has no such key.
        int maxBufferSize = trackFormat.getInteger("max-input-size");
        if (startTime > 0) {
            // Mode 0 is MediaExtractor.SEEK_TO_PREVIOUS_SYNC, so reading starts at the sync sample
            // at or before startTime, which may be earlier than requested.
            mediaExtractor.seekTo(startTime, 0);
        } else {
            mediaExtractor.seekTo(0, 0);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxBufferSize);
        long startPTS = -1;
        boolean eof = false;
        while (!eof) {
            int trackIndex = mediaExtractor.getSampleTrackIndex();
            if (trackIndex == index) {
                bufferInfo.size = mediaExtractor.readSampleData(buffer, 0);
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0;
                    eof = true;
                } else {
                    bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                    // Only the first sample after a positive start is recorded: seeking to
                    // 2,000,000 us and landing on a sync sample at 1,800,000 us returns 1,800,000.
                    if (startTime > 0 && startPTS == -1) {
                        startPTS = bufferInfo.presentationTimeUs;
                    }
                    // A negative endTime turns off the limit; a sample at or after endTime ends
                    // the loop and is not written.
                    if (endTime < 0 || bufferInfo.presentationTimeUs < endTime) {
                        bufferInfo.offset = 0;
                        bufferInfo.flags = mediaExtractor.getSampleFlags();
                        mediaMuxer.writeSampleData(muxerTrackIndex, buffer, bufferInfo, audio);
                        mediaExtractor.advance();
                    } else {
                        eof = true;
                    }
                }
            } else if (trackIndex == -1) {
                // -1 means the extractor has no more samples.
                eof = true;
            }
        }
        // Leaves no track selected, so the next call can select a different track on its own.
        mediaExtractor.unselectTrack(index);
        return startPTS;
    }

    @TargetApi(16)
    public final int findTrackIndex(MediaExtractor mediaExtractor, boolean audio) {
        int count = mediaExtractor.getTrackCount();
        for (int index = 0; index < count; index++) {
            String mime = mediaExtractor.getTrackFormat(index).getString("mime");
            if (audio) {
                if (mime.startsWith("audio/")) {
                    return index;
                }
            } else if (mime.startsWith("video/")) {
                return index;
            }
        }
        // no track of the requested kind
        return -5;
    }
}
