/*
 * Uploads one traffic-violation record as a multipart/form-data body encoded in GBK. The
 * constructor stores the TuCao entity and fixes the target address. fillOutputStream writes one
 * part per field and then appends an audio file from external storage. getExtraHeaders announces
 * the same boundary that fillOutputStream writes between parts. AddRecordResponse is created to
 * read the reply.
 */
package com.sohu.auto.helper.protocol.tucao;

import android.os.Environment;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.TuCao;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AddRecordRequest extends BaseHttpRequest {

	private TuCao mTuCao;
	/**
	 * CRLF ends every part header line, the blank separator line and each part's value, as
	 * multipart framing requires.
	 */
	private final String end = "\r\n";
	/**
	 * Goes before the boundary at the start of every part, and also after it once the last part is
	 * done.
	 */
	private final String twoHyphens = "--";
	/**
	 * Must be the same string as the boundary in the Content-Type header built in getExtraHeaders;
	 * otherwise the server cannot split the parts.
	 */
	private final String boundary = "----WebKitFormBoundaryp1S7vQTfEe5JAKzH";

	public AddRecordRequest(TuCao tuCao) {
		mTuCao = tuCao;
		setMethod(2);
		setAbsoluteURI("http://10.10.79.72:8082/mobile/drivel/addRecord.at");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AddRecordResponse();
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		DataOutputStream ds = new DataOutputStream(output);
		// The id part is written only when peccancyId is non-null. Every later field is converted
		// with getBytes unconditionally, so each must be non-null or a NullPointerException ends
		// the body partway.
		if (mTuCao.peccancyId != null) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"id\"" + end);
			ds.writeBytes(end);
			// Values go out as raw GBK bytes through write. writeBytes keeps only the low byte of
			// each char, so it would mangle Chinese text. Each part is "--" + boundary + CRLF, a
			// Content-Disposition line, CRLF, the value, then CRLF.
			ds.write(mTuCao.peccancyId.getBytes("GBK"));
			ds.writeBytes(end);
		}

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"carNum\"" + end);
		ds.writeBytes(end);
		ds.write(mTuCao.carNum.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishTime\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.datestr.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishAddress\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.area.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishStatus\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.status.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishCode\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.breakrulesCode.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishAction\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.content.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishRule\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.deal.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishPoint\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.deductScore.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"punishPrice\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.penalty.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"deviceNo\""
				+ end);
		ds.writeBytes(end);
		ds.write(mTuCao.deviceNo.getBytes("GBK"));
		ds.writeBytes(end);

		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"userId\"" + end);
		ds.writeBytes(end);
		ds.write(mTuCao.userId.getBytes("GBK"));
		ds.writeBytes(end);
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; "
				+ "name=\"file\"; filename=\"Amy.mp3\"" + end);
		ds.writeBytes("Content-Type: audio/*" + end);
		ds.writeBytes(end);
		// If the file is missing, the FileNotFoundException propagates as an IOException after the
		// text parts are written, and no closing boundary is sent.
		FileInputStream fStream = new FileInputStream(
				Environment.getExternalStorageDirectory() + "/Amy.mp3");
		try {

		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int length = -1;
		// Copies the file in chunks of up to 1024 bytes. Only the count that read returns is
		// written, until read returns -1 at end of file.
		while ((length = fStream.read(buffer)) != -1) {
			ds.write(buffer, 0, length);
		}

		ds.writeBytes(end);
		// The closing delimiter is the boundary with "--" on both sides, followed by CRLF.
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		} finally {
			// The input file is closed even when writing to the network stream throws.
			fStream.close();
		}
		ds.size();
		ds.flush();
		// Closing the DataOutputStream also closes the wrapped output stream, after the flush
		// above.
		ds.close();
	}

	/**
	 * Returns one row per header, with the header name in column 0 and its value in column 1.
	 */
	@Override
	public String[][] getExtraHeaders() {
		final int row = 3;
		final int column = 2;
		String[][] aryHeaders = new String[row][column];
		aryHeaders[0][0] = "Connection";
		aryHeaders[0][1] = "Keep-Alive";

		aryHeaders[1][0] = "Charset";
		aryHeaders[1][1] = "GBK";

		aryHeaders[2][0] = "Content-Type";
		aryHeaders[2][1] = "multipart/form-data;" + "boundary=" + boundary;
		return aryHeaders;
	}

	/**
	 * Matches the GBK bytes written into the body and the Charset header.
	 */
	@Override
	public String getEncoding() {

		return "GBK";
	}

	@Override
	public String getCharset() {
		return "GBK";
	}
}
