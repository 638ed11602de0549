/*
 * The download's state lives in package-visible fields for DownloadThread. The thread's messages
 * reach a main-thread handler that logs the total size, progress, errors and cancels, and on 5
 * opens the finished file in the installer. start refuses a second download while one runs, and
 * cancel only sets a flag.
 */
package com.quicksdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * Downloads an update APK with DownloadThread into the app's external files folder and hands it to
 * the system's installer.
 */
public class ApkDownloader {
	private static final String TAG = "BaseLib U";

	/**
	 * Volatile, so a write on one thread is seen on the others while the download runs on its own
	 * thread.
	 */
	volatile boolean downloading = false;
	volatile boolean canceled = false;
	int totalSizeKb;
	int downloadedSizeKb;
	String fileName;
	/**
	 * getExternalFilesDir can return null when external storage is unavailable.
	 */
	final File downloadDir;
	private final Context context;
	private String targetName;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Log.d(TAG, "total size: " + totalSizeKb + "KB");
				break;
			case 3:
				Log.d(TAG, "downloaded: " + downloadedSizeKb + "KB");
				break;
			case 4:
				Log.e(TAG, "download error: " + msg.obj);
				break;
			case 5:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The file is found by targetName with the APK MIME type. NEW_TASK is needed
				// because context is the application context, not an Activity.
				intent.setDataAndType(Uri.fromFile(new File(downloadDir, targetName)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 6:
				Log.d(TAG, "download canceled");
				break;
			default:
				break;
			}
		}
	};

	public ApkDownloader(Context context) {
		// The application context keeps the handler from holding the caller's Activity.
		this.context = context.getApplicationContext();
		this.downloadDir = context.getExternalFilesDir(null);
	}

	/** Downloads url into the download folder as targetName; ignored while a download runs. */
	public void start(String url, String targetName) {
		// Only one download at a time: a call is ignored while downloading is true, even with a
		// different url.
		if (downloading) {
			return;
		}
		// Clears the counters and the cancel flag before the new thread starts, so it never sees
		// the last run's state.
		resetDownloadState();
		this.targetName = targetName;
		downloading = true;
		new DownloadThread(this, url, targetName).start();
	}

	public void cancel() {
		canceled = true;
	}

	void deleteTempFile() {
		// A null fileName means no temp file is known; a failed delete is ignored.
		if (fileName != null) {
			new File(downloadDir, fileName).delete();
		}
	}

	void resetDownloadState() {
		canceled = false;
		totalSizeKb = 0;
		downloadedSizeKb = 0;
		fileName = null;
	}
}
