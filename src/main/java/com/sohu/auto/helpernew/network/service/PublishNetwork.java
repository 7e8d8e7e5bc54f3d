/*
 * Sends topic content to a fixed host and returns one proxy created on first call. uploadImage
 * sends a file as a multipart part and answers with an UploadResponse whose Result describes the
 * stored image. publishTopic form-posts the text, an imageInfoList string, coordinates and a
 * community id, and answers with a PublishResponse.
 */
package com.sohu.auto.helpernew.network.service;

import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public class PublishNetwork {

    private static final String HOST = "http://10.0.64.53:8084/topic";

    public static PublishService getInstance() {
        if (instance == null) {
            instance = NetworkUtil.getService(PublishService.class, HOST, new BaseErrorHandler());
        }
        return instance;
    }

    /**
     * 上传话题
     */
    public interface PublishService {

        /**
         * 上传图片
         */
        @Multipart
        @POST("/uploadImage")
        void uploadImage(@Part("file")TypedFile file,
                         Callback<UploadResponse> cb);

        /**
         * 发布话题
         */
        @FormUrlEncoded
        @POST("/addTopic")
        void publishTopic(@Field("content") String content,
                          @Field("imageInfoList") String images,
                          @Field("latitude") Double latitude,
                          @Field("longitude") Double longitude,
                          @Field("communityId") Integer communityId,
                          Callback<PublishResponse> cb);
    }

    /**
     * Declared after the methods that use it; a static field can be referenced anywhere in its
     * class, so its position does not matter.
     */
    private static PublishService instance;

    /**
     * Shares status, errorCode and errorMessage with PublishResponse. The two differ only in
     * result, which is a Result object here and an Integer there.
     */
    public class UploadResponse {
        public Integer status;
        public Integer errorCode;
        public String errorMessage;
        public Result result;
    }

    /**
     * Fields map by name onto the upload reply's result object: the stored id, the image
     * extension, the size and the pixel dimensions.
     */
    public class Result {
        public String id;
        public String imageExt;
        public Integer fileSize;
        public Integer width;
        public Integer height;
    }

    public class PublishResponse {
        public Integer status;
        public Integer errorCode;
        public String errorMessage;
        public Integer result;
    }
}
