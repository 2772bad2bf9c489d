/*
 * Captures mono 16-bit microphone audio on a background thread and writes it to a file as
 * little-endian PCM, scaled by a percent gain. init builds the AudioRecord and keeps the path,
 * start opens the file and launches loop, and stop clears the flag, waits for loop to end and then
 * stops the AudioRecord. The volatile fields are shared between the caller's thread and the loop
 * thread: gain is read for every sample, and volume is written once per buffer.
 */
package com.game.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Records the microphone to a file as raw mono 16-bit PCM, with a gain, keeping the last buffer's level. */
public class AudioRecorder {
	private static AudioRecorder instance;
	private AudioRecord record;
	private String path;
	/**
	 * Minimum size in bytes from getMinBufferSize; loop reads half as many shorts, so one read
	 * exactly fills a byte buffer of this size.
	 */
	private int bufferSize;
	private Thread thread;
	private volatile boolean recording;
	private volatile int volume;
	private volatile int gain = 100;

	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	public boolean init(int sampleRate, String path) {
		// Stopping first ends any running loop before record is replaced under it.
		stop();
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize gives a negative error code for a rate or format it can't use, so only
		// a positive size goes on.
		if (bufferSize <= 0) {
			return false;
		}
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		this.path = path;
		return record.getState() == AudioRecord.STATE_INITIALIZED;
	}

	public boolean start() {
		if (record == null || recording) {
			return false;
		}
		final FileOutputStream out;
		try {
			out = new FileOutputStream(path);
		} catch (IOException e) {
			Log.e("AudioRecorder", "open " + path, e);
			return false;
		}
		record.startRecording();
		// The flag is set before the thread starts, so loop can't see false and exit at once.
		recording = true;
		thread = new Thread(() -> loop(out));
		thread.start();
		return true;
	}

	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			// After the join, the file is closed and volume holds the last buffer's peak; the
			// audio test relies on this.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		record.stop();
	}

	/** Gain in percent: 100 writes the samples as recorded. */
	public void setVolume(int percent) {
		gain = percent;
	}

	/** Peak of the last buffer, 0..100 of full scale. */
	public int getVolume() {
		return volume;
	}

	public boolean isRecording() {
		return recording;
	}

	private void loop(FileOutputStream out) {
		short[] samples = new short[bufferSize / 2];
		ByteBuffer bytes = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
		try (FileOutputStream file = out) {
			while (recording) {
				int n = record.read(samples, 0, samples.length);
				if (n < 0) {
					break;
				}
				int peak = 0;
				bytes.clear();
				for (int i = 0; i < n; i++) {
					// The sample is scaled in int and clamped to the short range. Example: 16000
					// at gain 50 gives 8000, and 30000 at gain 200 gives 60000, clamped to 32767.
					int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples[i] * gain / 100));
					peak = Math.max(peak, Math.abs(s));
					bytes.putShort((short) s);
				}
				// Integer division: a peak of 8000 gives 800000 / 32767 = 24.
				volume = peak * 100 / Short.MAX_VALUE;
				// Only n samples, 2n bytes, are written, so a short read writes no stale tail.
				file.write(bytes.array(), 0, n * 2);
			}
		} catch (IOException e) {
			Log.e("AudioRecorder", "write " + path, e);
		}
	}
}
