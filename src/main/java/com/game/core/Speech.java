/*
 * Runs Android's SpeechRecognizer over PCM files and reports each outcome to Lua through
 * GameHelper. init must run first to create the recognizer and register this object as its
 * listener. Each request stores key, and onResults or onError report whatever key is stored at
 * that moment, so a new request made before the last one answers takes over the key.
 * speechRecognize writes its bytes to a cache file and then goes through speechRecognizeFile.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/** Recognizes raw 16-bit PCM, as AudioRecorder writes it: Lua hears speechBack(1, "key#text") or (0, "key#error"). */
public class Speech implements RecognitionListener {
	private static Speech instance;
	private Activity activity;
	private SpeechRecognizer recognizer;
	private String key;

	public static Speech getInstance() {
		if (instance == null) {
			instance = new Speech();
		}
		return instance;
	}

	public void init(Activity act) {
		activity = act;
		recognizer = SpeechRecognizer.createSpeechRecognizer(act);
		recognizer.setRecognitionListener(this);
	}

	public void speechRecognizeFile(String key, String path) throws IOException {
		this.key = key;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// EXTRA_AUDIO_SOURCE makes the recognizer read this read-only descriptor instead of the
		// microphone.
		intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
		// Tells the recognizer that the file is raw 16-bit PCM.
		intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
		recognizer.startListening(intent);
	}

	/** The bytes go through a cache file, since the recognizer reads its audio from a file. */
	public void speechRecognize(String key, byte[] data) {
		// The file name is fixed, so each call overwrites the bytes of the call before it.
		File file = new File(activity.getCacheDir(), "speech.pcm");
		try {
			Files.write(file.toPath(), data);
			speechRecognizeFile(key, file.getPath());
		} catch (IOException e) {
			Log.e("Speech", "write " + file, e);
		}
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// The first entry is taken; a missing or empty list still reports 1, with empty text such
		// as "k1#".
		GameHelper.callLuaFunction("speechBack", 1, key + "#" + (texts == null || texts.isEmpty() ? "" : texts.get(0)));
	}

	@Override
	public void onError(int error) {
		// The error is the SpeechRecognizer code as a number: ERROR_NO_MATCH gives "k2#7".
		GameHelper.callLuaFunction("speechBack", 0, key + "#" + error);
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
