/*
 * parseInputStream keeps the stream and length in fields and then calls saveInitPic, which reads
 * from the stored field, so the stream must be stored before the copy starts. The String overload
 * changes no field. Both overloads return null and report no error.
 */
package com.sohu.auto.helper.protocol.init;

import android.content.Context;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams a downloaded image into a file. getResponseContent gives the file's path, or null if
 * reading failed or saving never reached the point where the streams close.
 */
public class GetInitPicResponse implements BaseHttpResponse {
	private Context context;
	private String picPathString;
	private String urlString;
	
	public GetInitPicResponse(Context context, String urlString) {
		this.context = context;
		this.urlString = urlString;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable current,
			BaseHttpRequest theRequest, InputStream theinputStream,
			int thelength, INetStateListener netStateListener)
			throws IOException {
		this.inputStream = theinputStream;
		this.len = thelength;
		saveInitPic();
		return null;
	}

	private InputStream inputStream;
	private int len;

	@Override
	public ErrorResponse parseInputStream(ControlRunnable current,
			BaseHttpRequest theRequest, String content, int thelength,
			INetStateListener netStateListener) throws IOException {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	@Override
	public String getResponseContent() {
		return this.picPathString;
	}

	@Override
	public int getLength() {
		return this.len;
	}
	
	private void saveInitPic()
	{
		String[] urlStrings = urlString.split("/");
		String picNameString = urlStrings[urlStrings.length - 1];
		Print.println("picNameString : " + picNameString);
		// This local shadows the field, and the field is set only inside the inner finally.
		String picPathString = context.getFilesDir() + "/" + picNameString;
		Print.println("picPathString : " + picPathString);
		File file = new File(picPathString);
		// A file with the same name is removed first, so a new download replaces the old picture.
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// Copies in 1024-byte chunks until read returns -1, then flushes once.
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					int len = inputStream.read(buffer);
					if (-1 != len) {
						fileOutputStream.write(buffer, 0, len);
					} else {
						fileOutputStream.flush();
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				picPathString = null;
			} finally {
				try {
					inputStream.close();
					fileOutputStream.close();
					// This is still reached after a caught read error, but the path is null then,
					// so a partial file is not recorded.
					this.picPathString = picPathString;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
