/*
 * Reads, writes and deletes cached violation responses in the shared cache database, keyed by
 * request URL and, for reads and writes, the current user name. asyncPeccancyCacheDB builds a
 * latest-violation request and response pair for one city and hands both to a
 * PeccancyCacheRunnable on a static thread pool. That runnable then calls back into
 * getCacheFromDB. The public database methods are synchronized on the instance, and each does
 * nothing, or returns null, when ClientSession.cacheDBHelper is unset.
 */
package com.sohu.auto.helper.modules.home.violate.cache;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.peccany.NewPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.NewestPeccanyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewSearchViolateCacheDB {
    /**
     * 缓存的时间  四小时
     */
    private static final long CACHE_TIME = 4 * 60 * 60 * 1000;
    /**
     * Static, so one pool of 100 threads is shared by every instance.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(100);

    public synchronized void asyncPeccancyCacheDB(String cityCode, final Car car,
            final INewSearchViolateCacheDB iNewSearchViolateCacheDB) {
        // The response is built from this request's parameters so that parsing the cached body
        // later matches the same query.
        NewestPeccanyRequest npr = new NewestPeccanyRequest("true", cityCode, car, null, null);
        executorService
                .execute(new PeccancyCacheRunnable(car, cityCode, npr, new NewPeccanyResponse(
                        npr.getReuqestParam()), iNewSearchViolateCacheDB, this));

    }

    public synchronized CacheData getCacheFromDB(BaseHttpRequest request) {
        return ClientSession.cacheDBHelper != null ? ClientSession.cacheDBHelper.getCacheByUrl(
                request.cacheData.url, ClientSession.getInstance().getUserName()) : null;
    }

    public synchronized void addCacheToDB(BaseHttpRequest request, BaseHttpResponse response) {
        if (ClientSession.cacheDBHelper != null) {
            // Stamps the entry using the same pattern that getCacheByRule parses, then adds the
            // body, length and user name before saving.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            request.cacheData.createDate = date;
            request.cacheData.response = response.getResponseContent();
            request.cacheData.len = response.getLength();
            request.cacheData.userid = ClientSession.getInstance().getUserName();
            ClientSession.cacheDBHelper.saveCache(request.cacheData);
        }
    }

    public synchronized void deleteCache(BaseHttpRequest request) {
        if (ClientSession.cacheDBHelper != null) {
            ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
        }
    }

    private boolean getCacheByRule(CacheData cacheData) {
        boolean isValid = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            Date oldDate = formatter.parse(cacheData.createDate);
            // Example: an entry stamped three hours ago gives a difference of 10,800,000 ms, under
            // the limit, so it is valid; five hours gives 18,000,000 ms and it is not. A stamp in
            // the future gives a negative difference and also counts as valid, while an unparsable
            // stamp leaves the result false.
            if (timeDiff(curDate, oldDate) <= CACHE_TIME) {
                isValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    private long timeDiff(Date date1, Date date2) {
        long result = date1.getTime() - date2.getTime();
        return result;
    }

}
