/*
 * Uploads a list of local image files, together with the current order's id, as one multipart POST
 * on a background thread, and reports the outcome to a callback. execute takes the upload path as
 * its first argument: onPreExecute shows the wait dialog, doInBackground runs upload, and
 * onPostExecute reads the returned JSON. upload sets the success flag and totalSize, which
 * onPostExecute and the progress listener read later. When the reply holds an images array, its
 * strings are stored on the order and onSuccess is called; otherwise onFailed is called, and the
 * dialog is cancelled either way.
 */
package com.sohu.auto.helper.protocol.pay;

import android.os.AsyncTask;
import android.util.Log;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.utils.CodeUtil;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.widget.CustomWaitDialog;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.OrderManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 使用HttpClient实现文件上传.
 * */

public class PayMultiPicUpload extends AsyncTask<String, Integer, JSONObject> {

    private static final String TAG = "ASYNC_TASK";

    /**
     * Paths of the files to send. The constructor replaces this list with the caller's, and each
     * path becomes one file part.
     */
    private List<String> pics = new ArrayList<String>();

    /**
     * Byte length of the whole multipart body. upload sets it just before the request is sent, so
     * the progress listener can turn transferred bytes into a percentage.
     */
    private long totalSize;

    // 接口方法
    public interface NetworkResultManage {
        void onSuccess(String result);

        void onFailed(String result);
    }

    private CustomWaitDialog waitDialog;

    private NetworkResultManage networkResultManage;

    private AutoApplication application;

    private static final int TIME_OUT = 15000;

    public PayMultiPicUpload(CustomWaitDialog waitDialog, List<String> pics, NetworkResultManage networkResultManage,
            AutoApplication application) {
        this.waitDialog = waitDialog;
        this.pics = pics;
        this.networkResultManage = networkResultManage;
        this.application = application;
    }

    /**
     * Message passed unchanged to both onSuccess and onFailed; nothing in this class reassigns it.
     */
    private String mResult = "网络状态不佳！";
    /**
     * Set to true only when the server answers with status 200, even if the body then fails to
     * parse. onPostExecute also requires a non-null result before it treats the upload as
     * successful.
     */
    private boolean success = false;
    /**
     * Image strings from the reply's images array, filled in onPostExecute; getImages returns this
     * same list object.
     */
    private ArrayList<String> images = new ArrayList<String>();

    public List<String> getImages() {
        return images;
    }

    @SuppressWarnings({ "deprecation", "resource", "unchecked" })
    public JSONObject upload(String uploadUrl) throws Exception {
        HttpPost post = new HttpPost(ClientSession.serverUrl(uploadUrl));
        HttpParams my_httpParams = new BasicHttpParams();
        // Connect and socket read timeouts are both 15000 ms, set on the params used by the
        // connection manager and again on the client.
        HttpConnectionParams.setConnectionTimeout(my_httpParams, TIME_OUT);
        HttpConnectionParams.setSoTimeout(my_httpParams, TIME_OUT);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sf, 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(my_httpParams,
                schemeRegistry);

        DefaultHttpClient client = new DefaultHttpClient(cm, my_httpParams);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                TIME_OUT);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);

        CustomMultiPartEntity entity = new CustomMultiPartEntity(
                new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
        // Basic credentials are sent only when both the user name and the password are non-null;
        // they are joined as name:password before CodeUtil.encode.
        if (ClientSession.getInstance().getUserName() != null &&
                ClientSession.getInstance().getPassword() != null) {
            post.addHeader("Authorization", "Basic " +
                    CodeUtil.encode(ClientSession.getInstance().getUserName() + ":"
                            + ClientSession.getInstance().getPassword()));
        }
        if (ClientSession.getInstance().getSessionId() != null
                && !ClientSession.getInstance().getSessionId().equals("")) {
            post.addHeader("SessionId", ClientSession.getInstance().getSessionId());
        }

        post.addHeader("User-Agent", ClientSession.sHeaderUserAgent);

        // Each optional header below is added only when its source value is present. For said, the
        // check is on the new user id, while the value sent comes from
        // AutoApplication.mSession.getSaid().
        if (AutoApplication.mSession.getHelperToken() != null) {
            post.addHeader("token", AutoApplication.mSession.getHelperToken()
                    .getAuthToken());
        }

        if (ClientSession.getInstance().getAccessToken() != null
                && !ClientSession.getInstance().getAccessToken().equals("")) {
            post.addHeader("sat", ClientSession.getInstance().getAccessToken());
        }

        if (ClientSession.getInstance().getNewuserid() != null
                && !ClientSession.getInstance().getNewuserid().equals("")) {
            post.addHeader("said", AutoApplication.mSession.getSaid() + "");
        }
        // Parts are numbered from 1 in list order, so two paths give parts image1 and image2.
        int num = 0;
        for (String pic : pics) {
            num++;
            File file = new File(pic);
            entity.addPart("image" + num, new FileBody(file, "application/zip"));
        }

        try {
            // The order id is turned into text by string concatenation and sent as a UTF-8 text
            // part.
            entity.addPart("orderId", new StringBody(OrderManager.getInstance().getOrder()
                    .getOrderId()
                    + "", Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Read after every part is added, so it covers the whole body; for example, 50000 of
        // 200000 bytes transferred publishes progress 25.
        totalSize = entity.getContentLength();
        post.setEntity(entity);

        JSONObject resultJsonObject = null;
        try {
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    try {
                        String entityStr = null;
                        StringBuilder entityStringBuilder = new StringBuilder();
                        // The body is read line by line as UTF-8 with an 8 KB buffer, and each
                        // line gets a newline back before the text is parsed as one JSON object.
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(httpEntity.getContent(), "UTF-8"), 8 * 1024);
                        while ((entityStr = bufferedReader.readLine()) != null) {
                            entityStringBuilder.append(entityStr + "\n");
                        }
                        resultJsonObject = new JSONObject(entityStringBuilder.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                success = true;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting the manager down in finally releases its connections whether the request
            // succeeded or threw.
            cm.shutdown();
        }
        return resultJsonObject;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject data = null;
        try {
            data = upload(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        Log.i(TAG, "onProgressUpdate(Progress... progresses) called");
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute!!!!!!!");
        waitDialog.show();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Log.i(TAG, "onPostExecute(Result result) called");
        // optJSONArray returns null when images is missing or is not an array, so such a reply is
        // reported as a failure.
        if (success && result != null && result.optJSONArray("images") != null) {
            JSONArray jsonArray = result.optJSONArray("images");

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String image = jsonArray.getString(i);
                    // An entry whose getString throws is skipped, and the loop goes on with the
                    // rest.
                    images.add(image);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            OrderManager.getInstance().getOrder().setUserImages(images);
            networkResultManage.onSuccess(mResult);
        } else {
            networkResultManage.onFailed(mResult);
        }
        waitDialog.cancel();

    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled() called");
        waitDialog.cancel();
    }
}
