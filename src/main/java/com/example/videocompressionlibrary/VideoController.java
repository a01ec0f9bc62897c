package com.example.videocompressionlibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.media.mp4.SampleWriter;

import java.nio.ByteBuffer;

@SuppressLint({"NewApi"})
public class VideoController {
    public static volatile VideoController Instance;
    public String path;
    public boolean active = true;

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
        int index = findTrackIndex(mediaExtractor, audio);
        if (index < 0) {
            return -1;
        }
        mediaExtractor.selectTrack(index);
        MediaFormat trackFormat = mediaExtractor.getTrackFormat(index);
        int muxerTrackIndex = mediaMuxer.addTrack(trackFormat, audio);
        int maxBufferSize = trackFormat.getInteger("max-input-size");
        if (startTime > 0) {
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
                    if (startTime > 0 && startPTS == -1) {
                        startPTS = bufferInfo.presentationTimeUs;
                    }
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
                eof = true;
            }
        }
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
