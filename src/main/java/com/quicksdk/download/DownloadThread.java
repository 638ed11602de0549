/*
 * Worker thread that streams an HTTP resource into a timestamp-named file in the owner
 * ApkDownloader's downloadDir, renames it to targetName when the stream ends, and posts progress
 * to the owner's handler as message codes 2, 3, 4, 5 and 6. State is shared through the owner's
 * fields: downloading is true while run executes, canceled is polled after every chunk, and
 * fileName, totalSizeKb and downloadedSizeKb are written here for the owner to read.
 */
package com.quicksdk.download;

import android.util.Log;

import com.quicksdk.ex.ExUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
	private final String url;
	private final String targetName;
	final ApkDownloader owner;

	DownloadThread(ApkDownloader owner, String url, String targetName) {
		this.owner = owner;
		this.url = url;
		this.targetName = targetName;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			this.owner.downloading = true;
			connection = (HttpURLConnection) new URL(this.url)
					.openConnection();

			// Requesting identity encoding keeps the reported content length in step with the raw
			// bytes read.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();

			int length = connection.getContentLength();
			// Integer division: 1,500,000 bytes gives 1464; an unknown length of -1 gives 0.
			this.owner.totalSizeKb = (length / 1024);
			this.owner.handler
					.sendMessage(this.owner.handler.obtainMessage(2));

			inputStream = connection.getInputStream();
			// download into a temporary file, renamed once complete
			this.owner.fileName = System.currentTimeMillis() + ".apk";
			File file = new File(this.owner.downloadDir, this.owner.fileName);
			fileOutputStream = new FileOutputStream(file);
			byte[] arrayByte = new byte[512];
			int readSize = 0;
			int totalRead = 0;
			// Exits either when read returns -1, after renaming the file and sending 5, or when
			// canceled is seen after a write; message 3 is sent for every 512-byte read, including
			// the last.
			do {
				
				readSize = inputStream.read(arrayByte);
				totalRead += readSize;
				this.owner.downloadedSizeKb = (totalRead / 1024);
				this.owner.handler
						.sendMessage(this.owner.handler.obtainMessage(3));
				if (readSize <= 0) {
					file.renameTo(new File(this.owner.downloadDir, this.targetName));
					this.owner.handler.sendEmptyMessage(5);
					break;
				}
				fileOutputStream.write(arrayByte, 0, readSize);
			} while (!this.owner.canceled);
			
			// A canceled download deletes its partial file and resets owner state before message 6
			// is sent.
			if (this.owner.canceled) {
				this.owner.deleteTempFile();
				this.owner.resetDownloadState();
				this.owner.handler.sendEmptyMessage(6);
			}

			fileOutputStream.close();
			inputStream.close();
			return;

		} catch (Exception e) {
			try {
				if (fileOutputStream != null) fileOutputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException ignored) {
			}
			Log.e("BaseLib U", "beginDownload ex");
			ExUtils.printThrowableInfo(e);
			this.owner.handler
					.sendMessage(this.owner.handler.obtainMessage(4,
							e.getMessage()));
			this.owner.deleteTempFile();
		} finally {
			// Runs on completion, cancel and error alike, so downloading is always cleared at the
			// end.
			if (connection != null) connection.disconnect();
			Log.d("BaseLib U", "download finish");
			this.owner.downloading = false;
		}
	}
}
