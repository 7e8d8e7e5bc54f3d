/*
 * Parses the model list body into modelMap, which maps each model code to a picture address. Both
 * parseInputStream overloads end in parseJsonObject. The stream version reads the body as GBK text
 * and keeps it in responseContent, and the string version parses text that is passed in directly.
 * Neither returns an error object.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class GetModelListResponse implements BaseHttpResponse {

    /**
     * Rebuilt from scratch by each parse; a later record with the same code replaces the earlier
     * one.
     */
    public HashMap<String, String> modelMap;

    private InputStream inputStream;

    private String responseContent;

    private int len;

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public String getResponseContent() {
        return this.responseContent;
    }

    public int getLength() {
        return this.len;
    }

    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream,
            int len, INetStateListener stateReceiver) throws IOException {
        this.inputStream = inputStream;
        this.len = len;
        InputStreamReader insr = new InputStreamReader(inputStream, "GBK");
        BufferedReader br = new BufferedReader(insr);
        StringBuilder data = new StringBuilder();
        String line;
        // readLine drops the line breaks, so the records are joined without separators before
        // parsing.
        while ( (line = br.readLine()) != null) {
            data.append(line);
        }
        line = data.toString().trim();
        responseContent = line;
        parseJsonObject(line);

        insr.close();
        return null;
    }

    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver) throws IOException {
        parseJsonObject(responseContent);
        return null;
    }

    // 数据按"|"分隔记录，每条记录为"车型代码;名称;图片地址;..."
    private void parseJsonObject(String rs) {

        // Only text followed by a '|' is processed, so anything after the last '|' is ignored. In
        // each record the first ';' field becomes the code and the second is skipped. The third
        // becomes the picture address only when another ';' follows it.
        modelMap = new HashMap<String, String>();
        String code = "";
        String picurl = "";
        while (rs.indexOf("|") != -1) {
            String tmp = rs.substring(0, rs.indexOf("|"));
            if (tmp.indexOf(";") != -1) {
                code = tmp.substring(0, tmp.indexOf(";"));
                tmp = tmp.substring(tmp.indexOf(";") + 1);
            }
            if (tmp.indexOf(";") != -1) {
                tmp = tmp.substring(tmp.indexOf(";") + 1);
            }
            if (tmp.indexOf(";") != -1) {
                picurl = tmp.substring(0, tmp.indexOf(";"));
                // 修正图片地址
                // 300改成 150；
                // 通用图片：LOGO改成COMPRESS，J_开头改成C_开头；
                if (picurl.contains("/300/") && picurl.contains("_300")) {
                    // Example: img/300/a_300.jpg becomes img/150/a_150.jpg. Both markers must be
                    // present, and the LOGO rule is tried only when the 300 rule does not apply.
                    picurl = picurl.replace("/300/", "/150/").replace("_300", "_150");
                } else if (picurl.contains("/LOGO/") && picurl.contains("/J_")) {
                    picurl = picurl.replace("/LOGO/", "/COMPRESS/").replace("/J_", "/C_");
                }
            }

            if (code != null && !code.equals("")) {
                modelMap.put(code, picurl);
            }

            rs = rs.substring(rs.indexOf("|") + 1);
        }
    }
}
