/*
 * Copies a picture body from the network stream either into a file or into an in-memory buffer,
 * reporting received byte counts to a listener along the way. A non-null path given at
 * construction selects the file; null selects the buffer. After parsing, callers read the result
 * through getBytes for the buffer or getFilePathString for the file.
 */
package com.sohu.auto.helper.utils.bigimageload;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadPicResponse implements BaseHttpResponse{
	private InputStream inputStream = null;
	private ByteArrayOutputStream memoryStream;
	private String filePathString;
	private FileOutputStream fileOutputStream;

	public DownloadPicResponse(String filePathString) {
		this.filePathString = filePathString;
	}

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len,
			INetStateListener stateReceiver) throws IOException {
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len,
			INetStateListener stateReceiver) throws IOException {
		// Stores the announced length on the request so listeners can turn byte counts into a
		// share of the whole; -1 marks an unknown length.
		this.inputStream = inputStream;
		request.contentLength = len;
		byte[] b = new byte[100];
		int byteLen;
		int count = 0;
		int step = 100;
		synchronized (this) {
			if(filePathString != null) {
				fileOutputStream = new FileOutputStream(filePathString);
			} else {
				if(len != -1) {
					// Presizing to the announced length avoids regrowth; without a length the
					// buffer grows on demand.
					memoryStream = new ByteArrayOutputStream(len);
				} else {
					memoryStream = new ByteArrayOutputStream();
				}
			}
			while(( byteLen = inputStream.read(b)) != (-1)) {
				if (filePathString != null) {
					fileOutputStream.write(b, 0, byteLen);
				} else {
					memoryStream.write(b, 0, byteLen);
				}
				count = count + byteLen;
				
				// report progress to the listener every "step" bytes
				if(count >= step) {
					if(stateReceiver != null) {
						stateReceiver.onRecv(request, currentThread, count);
						// The counter restarts only after a report, so with reads of 60 bytes the
						// listener hears 120 after the second read.
						count = 0;
					}
				}
			}
			// Sends the remainder below the step, e.g. the last 50 of a 250-byte body read as 100,
			// 100 and 50.
			if(count != 0 && stateReceiver != null) {
				stateReceiver.onRecv(request, currentThread, count);
			}
		}
		return null;
	}


	public final byte[] getBytes() {
		// The buffer exists only after a parse without a file path, so a file download or an
		// unparsed response fails here.
		if (memoryStream == null) {
			throw new IllegalStateException(
					"you can't call this method until getting response!");
		}
		return memoryStream.toByteArray();
	}

	public final String getFilePathString() {
		String s = null;
		if (filePathString != null) {
			File file = new File(filePathString);
			if (file.exists()) {
				s = filePathString;
			}
		}
		return s;
	}

	@Override
	public int getLength() {
		return 0;
	}

}
