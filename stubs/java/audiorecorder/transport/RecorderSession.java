/*
 * Stand-in for the audio recorder the app uses under the names audiorecorder.* (OmRecorder's
 * PullTransport.Default), written for this project from the calls the app makes.
 */
package audiorecorder.transport;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;

import audiorecorder.AudioSource;
import omrecorder.AudioChunk;
import omrecorder.PullTransport;

/**
 * Pulls chunks from the source while it is enabled, writes their bytes to the output and hands a
 * copy of each to the listener on the main thread.
 */
public final class RecorderSession implements PullTransport {
    private final AudioSource source;
    private final OnAudioChunkPulledListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public RecorderSession(AudioSource source, OnAudioChunkPulledListener listener) {
        this.source = source;
        this.listener = listener;
    }

    public AudioSource source() {
        return source;
    }

    /** Runs until the source is disabled; does nothing once the session is stopped. */
    public void start(OutputStream outputStream) throws IOException {
        if (stopped) {
            return;
        }
        AudioRecord audioRecord = source.prepare();
        AudioChunk.Bytes chunk = new AudioChunk.Bytes(new byte[source.minimumBufferSize()]);
        while (source.isEnabled() && !stopped) {
            int count = audioRecord.read(chunk.toBytes(), 0, chunk.toBytes().length);
            if (count < 0) {
                throw new IOException("AudioRecord.read returned " + count);
            }
            if (count == 0) {
                continue;
            }
            outputStream.write(chunk.toBytes(), 0, count);
            if (listener != null) {
                AudioChunk.Bytes copy = new AudioChunk.Bytes(java.util.Arrays.copyOf(chunk.toBytes(), count));
                copy.readCount(count);
                mainThread.post(() -> listener.onAudioChunkPulled(copy));
            }
        }
    }

    /** Ends the pull loop and frees the microphone. */
    public void stop() {
        stopped = true;
        source.setEnabled(false);
        if (source instanceof AudioSource.RecorderBuilder) {
            ((AudioSource.RecorderBuilder) source).release();
        }
    }
}
