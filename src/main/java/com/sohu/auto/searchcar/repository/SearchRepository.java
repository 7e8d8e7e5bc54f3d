/*
 * Backs the search screen. Hot words and type-ahead suggestions are fetched from SearchAPI and
 * delivered through the two callback interfaces. Recent search words live in an LruCache that
 * mirrors a JSON list stored in SharedPreferences. The constructor loads that list into the cache,
 * addHistoryToLocal and storeHistoryToLocal write the cache back, and getListFromLruCache turns it
 * into the newest-first list that every history reader returns. Only the latest suggestion request
 * is kept in preAssociateRequest.
 */
package com.sohu.auto.searchcar.repository;

import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.searchcar.entity.AssociateVo;
import com.sohu.auto.searchcar.entity.AutomateItemModel;
import com.sohu.auto.searchcar.net.SearchAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;
import rx.functions.Func1;

public class SearchRepository extends BaseRepository {

    /**
     * With LruCache's default size of 1 per entry, the history holds at most 10 words. Putting an
     * 11th distinct word evicts the least recently used one.
     */
    private static final int MAX_SIZE_OF_HISTORY = 10;

    /**
     * 搜索联想请求
     */
    private Subscription preAssociateRequest;
    /**
     * 本地缓存lruCache
     */
    private LruCache<String, String> localHistoryLruCache;

    public SearchRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);
        // The cache must exist before any history method runs, since they all dereference
        // localHistoryLruCache without a null check.
        initLocalHistory();
    }

    public void getHotWords(GetHotWordsCallback callback) {
        SearchAPI.getInstance()
                 .getHotWords()
                 .compose(defaultRxConfig())
                 .subscribe(new NetSubscriber<List<String>>() {
                     @Override
                     public void onSuccess(List<String> stringList) {
                         // A null list is replaced by an empty one so the callback never receives
                         // null.
                         if (stringList == null) {
                             stringList = new ArrayList<>();
                         }
                         callback.onGetHotWordsSuccess(stringList);
                     }

                     @Override
                     public void onFailure(NetError error) {
                         callback.onGetHotWordsFailure();
                     }
                 });
    }

    public void getAssociates(String word, GetAssociatesCallback callback) {
        // Unsubscribing the previous suggestion request stops its subscriber from receiving
        // anything further. A slow reply for an older word therefore cannot reach the callback
        // after a newer word was sent.
        if (preAssociateRequest != null && !preAssociateRequest.isUnsubscribed()) {
            preAssociateRequest.unsubscribe();
        }

        // The map step runs before defaultRxConfig, so the subscriber already gets the flattened
        // list of AutomateItemModel.
        preAssociateRequest = SearchAPI.getInstance()
                                       .getAssociates(word, "1")
                                       .map(flatAssociateResponse(word))
                                       .compose(defaultRxConfig())
                                       .subscribe(new NetSubscriber<List<AutomateItemModel>>() {
                                           @Override
                                           public void onSuccess(List<AutomateItemModel> automateItemModels) {
                                               // A null list is replaced by an empty one so the
                                               // callback never receives null.
                                               if (automateItemModels == null) {
                                                   automateItemModels = new ArrayList<>();
                                               }
                                               callback.onGetAssociatesSuccess(automateItemModels);
                                           }

                                           @Override
                                           public void onFailure(NetError error) {
                                               callback.onGetAssociatesFailure();
                                           }
                                       });
    }

    /**
     * 从本地缓存中取出
     *
     * @return
     */
    public List<String> getHistoryLocal() {
        return getListFromLruCache();
    }


    /**
     * 清空所有的历史搜索记录，本地sp和缓存
     */
    public void clearHistory() {
        // Both the in-memory cache and the saved JSON are cleared, so the old words are not
        // restored the next time this repository is constructed.
        localHistoryLruCache.evictAll();
        SharedPreferencesUtils.setHistorySearchJson(BaseApplication.getBaseApplication(), "");
    }

    /**
     * 添加某一个搜索记录到lruCache里面
     *
     * @param word
     * @return
     */
    public List<String> addHistoryToLocal(String word) {
        // The word is both key and value. Putting a word that is already present adds no
        // duplicate; it only moves that word to most recent. The whole list is then saved and
        // returned.
        localHistoryLruCache.put(word, word);
        return storeHistoryToLocal();
    }

    /**
     * 储存所有的搜索记录到sp里面
     *
     * @return
     */
    public List<String> storeHistoryToLocal() {
        // The list is saved newest first, and initLocalHistory relies on that order when it
        // rebuilds the cache.
        List<String> results = getListFromLruCache();

        String tempJson = new Gson().toJson(results);
        if (tempJson == null) {
            tempJson = "";
        }
        SharedPreferencesUtils.setHistorySearchJson(BaseApplication.getBaseApplication(), tempJson);

        return results;
    }

    private void initLocalHistory() {

        localHistoryLruCache = new LruCache<>(MAX_SIZE_OF_HISTORY);

        String tempJson = SharedPreferencesUtils.getHistorySearchJson(BaseApplication.getBaseApplication());
        List<String> localSavedJson = new Gson().fromJson(tempJson, new TypeToken<List<String>>() {}.getType());
        // If nothing could be parsed from the saved JSON, the cache simply stays empty.
        if (localSavedJson == null) {
            return;
        }

        // The saved list is newest first, so inserting it from the end makes its first element the
        // most recently used. Example: saved ["c","b","a"] puts a, then b, then c; the snapshot
        // reads a, b, c and getListFromLruCache reverses it back to c, b, a.
        for (int i = localSavedJson.size() - 1; i >= 0; i--) {
            localHistoryLruCache.put(localSavedJson.get(i), localSavedJson.get(i));
        }
    }

    private List<String> getListFromLruCache() {
        List<String> results = new ArrayList<>();
        // The LruCache snapshot is a copy ordered from least to most recently accessed, so
        // reversing it below yields newest first.
        LinkedHashMap<String, String> linkedHashMap = (LinkedHashMap<String, String>) localHistoryLruCache.snapshot();
        for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
            results.add(entry.getValue());
        }
        Collections.reverse(results);
        return results;
    }

    /**
     * Flattens the three suggestion lists into one list with a type per entry: models are 1,
     * brands 2 and others 3, in that order. Every entry copies the response's sequence.
     */
    private Func1<Response<AssociateVo>, Response<List<AutomateItemModel>>> flatAssociateResponse(String word) {
        return new Func1<Response<AssociateVo>, Response<List<AutomateItemModel>>>() {
            @Override
            public Response<List<AutomateItemModel>> call(Response<AssociateVo> response) {
                Response<List<AutomateItemModel>> newResponse;
                if (response.isSuccessful()) {
                    AssociateVo associateVo = response.body();
                    List<AutomateItemModel> associatesFormated = new ArrayList<>();
                    if (associateVo.models != null && associateVo.models.size() > 0) {
                        for (int i = 0; i < associateVo.models.size(); i++) {
                            AutomateItemModel tempItem = new AutomateItemModel();
                            tempItem.sequence = associateVo.sequence;
                            tempItem.type = 1;
                            tempItem.model = associateVo.models.get(i);
                            associatesFormated.add(tempItem);
                        }
                    }
                    if (associateVo.brands != null && associateVo.brands.size() > 0) {
                        for (int i = 0; i < associateVo.brands.size(); i++) {
                            AutomateItemModel tempItem = new AutomateItemModel();
                            tempItem.sequence = associateVo.sequence;
                            tempItem.type = 2;
                            tempItem.brand = associateVo.brands.get(i);
                            associatesFormated.add(tempItem);
                        }
                    }
                    if (associateVo.others != null && associateVo.others.size() > 0) {
                        for (int i = 0; i < associateVo.others.size(); i++) {
                            AutomateItemModel tempItem = new AutomateItemModel();
                            tempItem.sequence = associateVo.sequence;
                            tempItem.type = 3;
                            tempItem.other = associateVo.others.get(i);
                            associatesFormated.add(tempItem);
                        }
                    }
                    // A type 4 entry holding the typed word is always added last, even when all
                    // three lists are empty. Example: 2 models, no brands and 1 other give types
                    // 1, 1, 3, 4.
                    AutomateItemModel tempItem = new AutomateItemModel();
                    tempItem.sequence = associateVo.sequence;
                    tempItem.type = 4;
                    tempItem.raw = word;
                    associatesFormated.add(tempItem);

                    // The new body is paired with the original raw response, so the status and
                    // headers are preserved.
                    newResponse = Response.success(associatesFormated, response.raw());
                } else {
                    // An unsuccessful response keeps its HTTP code and error body, so the
                    // subscriber sees the same failure.
                    newResponse = Response.error(response.code(), response.errorBody());
                }
                return newResponse;
            }
        };
    }


    public interface GetHotWordsCallback {
        void onGetHotWordsSuccess(List<String> result);

        void onGetHotWordsFailure();
    }

    public interface GetAssociatesCallback {
        void onGetAssociatesSuccess(List<AutomateItemModel> result);

        void onGetAssociatesFailure();
    }
}
