/*
 * Parses the car-brand script into a brand, series and model tree held in carBrands. The stream
 * path reads the body as GBK, wraps the script assignment into a JSON object, stores that text as
 * responseContent and parses it. The string path parses text already in that wrapped form. Both
 * paths share parseJsonObject, which records any JSONException in parseError so that the caller
 * gets an ERROR_PARSE response instead of null.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.CarModel;
import com.sohu.auto.helper.entitys.CarSeries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandResponse implements BaseHttpResponse {

    /**
     * Filled by parseJsonObject and never cleared, so parsing twice appends a second copy of the
     * brands.
     */
    public List<CarBrand> carBrands = new ArrayList<CarBrand>();
    /**
     * Kept only for getInputStream; by the time it is returned it has already been read to the
     * end.
     */
    private InputStream inputStream;
    private int len;
    private String responseContent;
    private JSONException parseError;

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream, int len,
            INetStateListener stateReceiver) throws IOException {
        this.inputStream = inputStream;
        this.len = len;
        InputStreamReader insr;
        // Lines are joined without separators, so the parse must not depend on line breaks.
        insr = new InputStreamReader(inputStream, "GBK"); // 设置编码格式
        BufferedReader br = new BufferedReader(insr);
        StringBuilder data = new StringBuilder();
        String line = null;
        while ((line = br.readLine()) != null) {
            data.append(line);
        }
        // the script "var brandMods = [...]" is turned into a JSON object
        data.append("}");
        // For example, "var brandMods = [x]" plus the appended brace becomes "{brandMods: [x]}".
        // org.json accepts the unquoted key.
        String json = data.toString().replace("var brandMods =", "{brandMods:");
        responseContent = json;
        parseJsonObject(json);

        insr.close();
        // parseError is reset at the start of parseJsonObject, so it reflects only this parse.
        if (parseError != null) {
            return new ErrorResponse(ErrorResponse.ERROR_PARSE);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.sohu.auto.framework.protocol.BaseHttpResponse#getInputStream()
     */
    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    /* (non-Javadoc)
     * @see com.sohu.auto.framework.protocol.BaseHttpResponse#getLength()
     */
    @Override
    public int getLength() {
        return len;
    }

    /* (non-Javadoc)
     * @see com.sohu.auto.framework.protocol.BaseHttpResponse#getResponseContent()
     */
    @Override
    public String getResponseContent() {
        return responseContent;
    }

    /* (non-Javadoc)
     * @see com.sohu.auto.framework.protocol.BaseHttpResponse#parseInputStream(com.sohu.auto.framework.net.ControlRunnable,
     * com.sohu.auto.framework.protocol.BaseHttpRequest, java.lang.String, int,
     * com.sohu.auto.framework.net.INetStateListener) */
    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver)
            throws IOException {
        // Unlike the stream path, this neither decodes GBK nor sets responseContent; the text must
        // already hold the brandMods object.
        parseJsonObject(responseContent);
        if (parseError != null) {
            return new ErrorResponse(ErrorResponse.ERROR_PARSE);
        }
        return null;
    }

    /**
     * Expected shape: each brand has keys "i", "n" and "s" (its series), each series has "n" and
     * "b" (its models), and each model has "i" and "n".
     */
    private void parseJsonObject(String json) {
        parseError = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray1 = jsonObject.getJSONArray("brandMods");
            int length1 = jsonArray1.length();
            for (int i = 0; i < length1; i++) {
                JSONObject brandObject = jsonArray1.getJSONObject(i);
                CarBrand carBrand = new CarBrand();
                carBrand.id = brandObject.getString("i");
                carBrand.name = brandObject.getString("n");

                // Any missing key aborts the whole parse, and brands completed before the failure
                // stay in carBrands.
                JSONArray carSArray = brandObject.getJSONArray("s");
                int jlen = carSArray.length();
                for (int j = 0; j < jlen; j++) {
                    JSONObject seriesObject = carSArray.getJSONObject(j);
                    CarSeries carSeries = new CarSeries();
                    carSeries.name = seriesObject.getString("n");
                    JSONArray modelArray = seriesObject.getJSONArray("b");
                    int klen = modelArray.length();
                    for (int k = 0; k < klen; k++) {
                        JSONObject modelObject = modelArray.getJSONObject(k);
                        CarModel model = new CarModel();
                        model.id = modelObject.getString("i");
                        model.name = modelObject.getString("n");
                        carSeries.models.add(model);
                    }
                    carBrand.carSeries.add(carSeries);
                }
                carBrands.add(carBrand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The error is stored rather than rethrown; both parseInputStream methods turn it into
            // ErrorResponse.ERROR_PARSE.
            parseError = e;
        }
    }
}
