/*
 * Sends the data of the supplement and order flow: photo upload, order submission, caching of
 * entered fields by licence plate, and extra-info submission. Photo upload goes through the
 * PhotoApi of NewsAPI, while the rest go through ViolationApi. Every method applies
 * defaultRxConfig() and takes the auth token from the caller.
 */
package com.sohu.auto.violation.repository;

import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.HeadLinePictureModel;
import com.sohu.auto.news.net.NewsAPI;
import com.sohu.auto.violation.entity.ExtraInfoSupplementBody;
import com.sohu.auto.violation.entity.SupplementInfoResp;
import com.sohu.auto.violation.entity.ViolationOrderBody;
import com.sohu.auto.violation.entity.ViolationOrderResp;
import com.sohu.auto.violation.net.ViolationApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

public class SupplementRepository extends BaseRepository {

    public SupplementRepository(RxLifecycleBinder binder) {
        super(binder);
    }

    public Observable<Response<HeadLinePictureModel>> uploadPhoto(String token, File file) {
        // RequestBody.create with a File sends the file contents; the part is named "file" and
        // carries the file's own name as its filename.
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), imgBody);
        // clientId is a second multipart part carrying the constant 10008 as text, sent next to
        // the image part.
        RequestBody clientId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(10008));
        return NewsAPI.getInstance(NewsAPI.PhotoApi.class).uploadImg(token, clientId, body).compose(defaultRxConfig());
    }

    public Observable<Response<ViolationOrderResp>> submitOrder(String token, ViolationOrderBody param) {
        return ViolationApi.getInstance().submitOrder(token, param).compose(defaultRxConfig());
    }

    /**
     * The cache is a flat string-to-string map looked up by lpn; uploadInfoCache sends a map of
     * the same shape and gets one back.
     */
    public Observable<Response<HashMap<String, String>>> getSuppliedInfoCache(String token, String lpn) {
        return ViolationApi.getInstance().getSupplyInfoCache(token, lpn).compose(defaultRxConfig());
    }

    public Observable<Response<HashMap<String, String>>> uploadInfoCache(String token, Map<String, String> param) {
        return ViolationApi.getInstance().uploadInfoCache(token, param).compose(defaultRxConfig());
    }

    public Observable<Response<SupplementInfoResp>> supplyExtraInfo(String token, ExtraInfoSupplementBody body) {
        return ViolationApi.getInstance().supplyExtraInfo(token, body).compose(defaultRxConfig());
    }
}
