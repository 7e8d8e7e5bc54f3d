/*
 * Builds the HTTP request for a picture download, aimed at the given URL, and hands the target
 * file path, or null, to the DownloadPicResponse it creates.
 */
package com.sohu.auto.helper.utils.bigimageload;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class DownloadPicRequest extends BaseHttpRequest{
	private String mFilePathString;
	
	public DownloadPicRequest(String url, String filePathString) {
		mFilePathString = filePathString;
		setAbsoluteURI(url);
		setMethod(1);
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new DownloadPicResponse(mFilePathString);
	}
}
