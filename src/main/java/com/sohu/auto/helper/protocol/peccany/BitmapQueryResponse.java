/*
 * Collects the reply to a bitmap request. parseInputStream scans the headers for cookies and the
 * content type, copies the whole body into memory one byte at a time, and decodes it into bitmap.
 * Results stay in the public fields cookie, contentType, memoryStream and bitmap for the caller to
 * read, while the string-based parse and the three getters return null or 0.
 */
package com.sohu.auto.helper.protocol.peccany;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class BitmapQueryResponse implements BaseHttpResponse {
	public ByteArrayOutputStream memoryStream;
	public Bitmap bitmap = null;
	/**
	 * Starts empty so that each Set-Cookie value can be prepended along with its separating
	 * semicolon.
	 */
	public String cookie = "";
	/**
	 * Kept as the value when no Content-Type header arrives.
	 */
	public String contentType = "image/jpeg";
	
	/**
	 * Exposes the internal buffer without copying; only the first size() bytes are valid.
	 */
	class DirectByteArrayOutputStream extends ByteArrayOutputStream
	{
	    public DirectByteArrayOutputStream() {
	        super();
	    }

	    public DirectByteArrayOutputStream(int size) {
	        super(size);
	    }

	    @Override
	    public byte[] toByteArray() {
	        return buf;
	    }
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
		
		Header[] headers = request.headers;
		for(int i=0;i<headers.length;i++)
		{
			if(headers[i].getName().equals("Set-Cookie"))
			{
				// Each new cookie goes in front, so Set-Cookie values a=1 then b=2 give b=2;a=1;
				// before trimming.
				cookie = headers[i].getValue() + ";" + cookie;
			}
			else if(headers[i].getName().equals("Content-Type"))
			{
				contentType = headers[i].getValue();
			}
		}
		cookie = cookie.replaceAll("path=/;", "");
		// Drops one trailing semicolon, turning that example into b=2;a=1; an empty string is left
		// as it is.
		if(cookie.length() > 0 && (cookie.substring(cookie.length()-1, cookie.length())).equals(";"))
		{
			cookie = cookie.substring(0,cookie.length()-1);
		}
		int c;
		memoryStream = new DirectByteArrayOutputStream();
		while((c = inputStream.read()) != -1){
			memoryStream.write(c);			
		}
		try{
			// Passes size() as the length because toByteArray here returns the whole backing
			// buffer, which can be longer than the bytes written; bitmap stays null when decoding
			// fails.
			bitmap = BitmapFactory.decodeByteArray(memoryStream.toByteArray(), 0, memoryStream.size());
		}catch(Exception e){
			bitmap = null;
		}
		return null;
	}

	@Override
	public InputStream getInputStream() {
		
		return null;
	}

	@Override
	public String getResponseContent() {
		
		return null;
	}

	@Override
	public int getLength() {
		
		return 0;
	}

}
