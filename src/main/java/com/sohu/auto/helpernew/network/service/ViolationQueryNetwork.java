/*
 * Lazily builds a Retrofit client for the violation query API and declares the response entities
 * it parses. Both interface methods post to the same city-coded path: query sends a JSON body,
 * while submitQueryResult sends raw TypedInput content labelled as gzip-encoded, so the caller
 * must supply bytes that are already compressed. A QueryResult carries a status, a message, a
 * request id, a parsed ViolationQueryResult and a Delegation.
 */
package com.sohu.auto.helpernew.network.service;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helpernew.entity.BaseEntity;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;
import com.sohu.auto.helpernew.network.BaseErrorHandler;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedInput;

public class ViolationQueryNetwork {
	/**
	 * The field here is not volatile, and the method-level synchronized is what orders the first
	 * unlocked check with the assignment, so every caller shares the single service.
	 */
	public static synchronized ViolationQueryService getInstance() {
		if (instance == null) {
			synchronized (ViolationQueryService.class) {
				if (instance == null) {
					instance = NetworkUtil.getService(
							ViolationQueryService.class,
							"http://weizhang.autohelper.example/",
							new BaseErrorHandler());
				}
			}
		}
		return instance;
	}

	public interface ViolationQueryService {
		@POST("/vioquery/{citycode}")
		@Headers({"Content-type:application/json"})
		 void query(@Path("citycode") Integer cityCode,
				@Body JSONObject requestObject,
				Callback<QueryResult> callback);

		/**
		 * Retrofit only copies these headers onto the request and does not compress the body
		 * itself.
		 */
		@POST("/vioquery/{citycode}")
		@Headers({"Content-type:application/json",
				"Content-Encoding:gzip"})
		 void submitQueryResult(
				@Path("citycode") Integer cityCode, @Body TypedInput content,
				Callback<QueryResult> callback);
	}

	/**
	 * Fields are filled from the JSON response by name, and any field the response omits stays
	 * null.
	 */
	public class QueryResult extends BaseEntity {
		public QueryResult() {
			super();
		}

		public Integer status;
		public String msg;
		public String rid;
		public Delegation delegation;

		public ViolationQueryResult result;
	}

	/**
	 * 网络代理封装实体类
	 */
	public  class Delegation {
		public Delegation() {
			super();
		}

		public String type;
		public String host;
		public String payload;
		public Integer port;
		public String mime;
		public String content;
		public String hint;
	}

	private static ViolationQueryService instance;
}
