/*
 * Keeps events in an in-memory queue guarded by the instance lock, and posts them as one
 * StatisticsModel when the server's flag says collect and 20 are waiting. requestCollection sets
 * that flag off the main thread. flush copies and clears the queue before posting, and puts the
 * batch back at the front if the post fails. saveDataToFile and loadDataFromFile carry the queue
 * through a JSON file in the app's files directory.
 */
package com.sohu.auto.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.StatisticsData;
import com.sohu.auto.base.entity.StatisticsModel;
import com.sohu.auto.base.entity.StatisticsPostResult;
import com.sohu.auto.base.net.ServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's own behaviour statistics: events wait in a batch that is sent to the server's
 * collection endpoint once collection is on (requestCollection) and the batch is full, and is kept
 * in a file while the app is in the background.
 */
public class StatisticsManager {

    private static final int BATCH_SIZE = 20;
    private static final String FILE_NAME = "statistics.json";

    public interface Api {
        /** {"enabled": true|false} */
        @GET("stats/collection")
        Observable<Response<Map<String, Object>>> getCollectionState();

        @POST("stats")
        Observable<Response<StatisticsPostResult>> upload(@Body StatisticsModel model);
    }

    public String session_id;
    /**
     * Written on the io thread in requestCollection without the lock, and read under it in
     * uploadCollection.
     */
    private boolean collecting;
    private final List<StatisticsData> pending = new ArrayList<>();
    /**
     * Item ids already reported as shown in the current session; setSessionID empties it.
     */
    private final Set<Long> exposed = new HashSet<>();
    private boolean savedInProcess;
    private final Gson gson = new Gson();

    private StatisticsManager() {
    }

    private static class Holder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();
    }

    public static StatisticsManager getInstance() {
        return Holder.INSTANCE;
    }

    private static Api api() {
        return ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
    }

    public synchronized void setSessionID(String sessionId) {
        session_id = sessionId;
        exposed.clear();
    }

    /** Whether the item was not yet reported as shown in this session (it now is). */
    public synchronized boolean addToExposedSet(long itemId) {
        return exposed.add(itemId);
    }

    /** Asks the server whether statistics are collected; sends what waits when they are. */
    public void requestCollection() {
        api().getCollectionState().subscribeOn(Schedulers.io()).subscribe(response -> {
            Map<String, Object> body = response.body();
            // A non-successful answer, a missing body, or an "enabled" value other than Boolean
            // true turns collection off.
            collecting = response.isSuccessful() && body != null && Boolean.TRUE.equals(body.get("enabled"));
            if (collecting) {
                // Sends what piled up while collection was off, even when that is fewer than
                // BATCH_SIZE.
                flush();
            }
        }, error -> collecting = false);
    }

    public synchronized void uploadCollection(StatisticsData data) {
        if (data == null) {
            return;
        }
        pending.add(data);
        // For example, with collection on, the 20th queued event triggers a send of all 20.
        if (collecting && pending.size() >= BATCH_SIZE) {
            flush();
        }
    }

    private synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        StatisticsModel model = new StatisticsModel();
        model.report_time = System.currentTimeMillis();
        model.log_version = "1";
        model.session_id = session_id;
        // The copy is posted and the queue is cleared under the lock, so events added while the
        // upload runs wait for the next batch.
        model.data = new ArrayList<>(pending);
        pending.clear();
        api().upload(model).subscribeOn(Schedulers.io()).subscribe(response -> {
            if (!response.isSuccessful()) {
                restore(model.data);
            }
        }, error -> restore(model.data));
    }

    private synchronized void restore(List<StatisticsData> data) {
        // A failed batch goes back in front of newer events, so they keep the order in which they
        // were added.
        pending.addAll(0, data);
    }

    private File file() {
        return new File(BaseApplication.getBaseApplication().getFilesDir(), FILE_NAME);
    }

    public synchronized void saveDataToFile() {
        FileUtils.writeStringToFile(gson.toJson(pending), file().getAbsolutePath());
        // saveDataToFile does not empty the queue, so this flag tells loadDataFromFile that the
        // same events are still in memory.
        savedInProcess = true;
    }

    public synchronized void loadDataFromFile() {
        String json = FileUtils.readFileToString(file().getAbsolutePath());
        if (json == null) {
            return;
        }
        List<StatisticsData> saved = gson.fromJson(json, new TypeToken<List<StatisticsData>>() {
        }.getType());
        // Saved events are put back only if this process has not saved them itself, which keeps
        // them from being queued twice.
        if (saved != null && !savedInProcess) {
            pending.addAll(0, saved);
        }
        // Reached only once the file has been read; deleting it keeps its events from being added
        // again.
        file().delete();
    }
}
