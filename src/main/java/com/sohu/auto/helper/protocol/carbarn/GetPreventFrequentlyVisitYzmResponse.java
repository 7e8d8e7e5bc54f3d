/*
 * Reads a captcha image response. It first scans the headers held on the request for a charset and
 * a session cookie, then decodes the body into bitmap. Nothing is kept as text, so getLength
 * reports 0, getResponseContent returns null and the string overload does no work.
 */
package com.sohu.auto.helper.protocol.carbarn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class GetPreventFrequentlyVisitYzmResponse implements BaseHttpResponse {

    private InputStream inputStream = null;

    // 图像
    public Bitmap bitmap = null;

    private String charset = "GBK";

    public String yzmSession;
    
    public boolean mSystemTime = false;

    public String mServiceTime;
    
    public String mMessage;

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
        // Headers are taken from request.headers, not from the stream.
        Header[] headers = request.headers;
        int i;
        for (i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("Content-Type")) {
                String conenttype = headers[i].getValue();
                // Takes whatever follows "charset=", so "image/png; charset=UTF-8" gives "UTF-8".
                // Only the first Content-Type header is examined.
                if (conenttype.contains("charset=")) {
                    charset = conenttype.split("charset=")[1];
                }
                break;
            }
        }
        for (i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("Set-Cookie")) {
                // Only the first Set-Cookie value is kept, as the captcha session.
                yzmSession = headers[i].getValue();
                break;
            }
        }
        try {
            this.inputStream = inputStream;
            // The stream is consumed here. If decodeStream returns null, the size log throws and
            // the catch leaves bitmap null, so callers must check bitmap.
            bitmap = BitmapFactory.decodeStream(inputStream);
            Print.println("yzm bitmap size: " + bitmap.getRowBytes() * bitmap.getHeight());
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return null;
    }

    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver) throws IOException {
        return null;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public String getResponseContent() {
        return null;
    }
}
