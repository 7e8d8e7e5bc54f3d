/*
 * Static entry points that each wrap their arguments in a request object and hand it to the shared
 * ClientSession, which sends it asynchronously. Results come back through the supplied listener,
 * not as a return value, so callers must handle them inside the listener callbacks.
 */
package com.sohu.auto.helper.modules.home.toppunishes;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.helper.protocol.toppunishes.GetDistrictsRequest;
import com.sohu.auto.helper.protocol.toppunishes.GetPunishDetailRequest;
import com.sohu.auto.helper.protocol.toppunishes.GetTopPunishesRequest;

public class TopPunishes {
    public static void getDistricts(String cityCode,
                                    IResponseListener responseListener,
                                    IErrorListener errorListener) {
        GetDistrictsRequest getDistrictsRequest = new GetDistrictsRequest(cityCode);
        // This is the only call that registers an error listener; the other two use the overload
        // without one.
        ClientSession.getInstance().asynGetResponse(getDistrictsRequest, responseListener, errorListener);
    }

    public static void getTopPunishes(String cityCode,
                                      String sortType,
                                      String sortKey,
                                      IResponseListener responseListener) {
        // The city code, sortType and sortKey are passed unchanged into the request.
        GetTopPunishesRequest topPunishesRequest = new GetTopPunishesRequest(cityCode, sortType, sortKey);
        ClientSession.getInstance().asynGetResponse(topPunishesRequest, responseListener);
    }

    public static void getPunishDetail(String cityCode,
                                       String area,
                                       IResponseListener responseListener) {
        GetPunishDetailRequest request = new GetPunishDetailRequest(cityCode, area);
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }
}
