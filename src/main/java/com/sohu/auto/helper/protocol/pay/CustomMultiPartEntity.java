/*
 * Wraps the output stream during writeTo so that each write passes the running byte total to the
 * listener, letting an upload show progress.
 */
package com.sohu.auto.helper.protocol.pay;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that tells its listener how many bytes it has written so far.
 */
@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultiPartEntity(ProgressListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // The count starts at 0 on every writeTo call, so writing the entity twice reports
            // from zero again.
            private long transferred;

            // FilterOutputStream's own array write sends each byte through write(int); this
            // override sends the chunk straight through and counts it once, so chunks of 100 then
            // 50 bytes report 100 then 150.
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++transferred);
            }
        });
    }
}
