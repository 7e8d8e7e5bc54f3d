/*
 * Lazily builds one shared service for the vehicle catalogue. It walks the catalogue from root
 * brands to a brand's models, then to a model's specs or its detail. Each step takes the id read
 * from the previous step's response and places it in the URL path.
 */
package com.sohu.auto.helper.network;

import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helper.entitys.newentity.ModelGroup;
import com.sohu.auto.helper.entitys.newentity.Specs;
import com.sohu.auto.helper.network.callbackentitys.BrandGroupCallBack;
import com.sohu.auto.helper.protocol.BaseNetwork;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public class DBNetwork {

	private static CarSpecsService instance;

	public synchronized static CarSpecsService getInstance() {
		if (instance == null) {
			instance = NetworkUtil.getService(CarSpecsService.class,
					ProtocolDef.AVES_HOSE, new BaseNetwork.BaseErrorHandler());
		}
		return instance;
	}

	/**
	 * Fixed keys. "brands" equals the list field in BrandGroupCallBack, and the other two share
	 * names with the specs and brandModels endpoints, whose responses are maps of lists.
	 */
	public static final String MAP_KEY_SPECS = "specs";
	public static final String MAP_KEY_ROOT_BRANDS = "brands";
	public static final String MAP_KEY_BRAND_MODELS = "brandModels";

	public static interface CarSpecsService {

		@GET("/db/rootBrands")
		void getRootBrands(Callback<BrandGroupCallBack> callback);

		/**
		 * The id is substituted into the path, so 12 requests /db/rootBrands/12/brandModels.
		 */
		@GET("/db/rootBrands/{rootbrand_id}/brandModels")
		void getBrandModels(@Path("rootbrand_id") Integer rootbrandId,
				Callback<Map<String, List<ModelGroup>>> callback);

		@GET("/db/models/{model_id}/specs")
		void getSpecs(@Path("model_id") Integer modelId,
				Callback<Map<String, List<Specs>>> callback);

		/**
		 * The argument fills the {model_id} segment whatever its parameter name, so 7 requests
		 * /db/models/7.
		 */
		@GET("/db/models/{model_id}")
		void getModelDetailById(@Path("model_id") Integer rootbrandId, Callback<Model> callback);
	}

}
