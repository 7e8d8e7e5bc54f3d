package com.sohu.auto.helper.modules.home.violate.cache;

import com.sohu.auto.core.cache.ViolationCacheEntry;
import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.helper.protocol.query.CarQueryParams;

/** Looks up the cached answer of a car's violation query in one city. */
public class ViolateQueryRequest extends NewSearchViolateCacheDB {

	/** The cached answer with the time it was queried, or null when none is kept. */
	public ViolationCacheEntry queryCache(CarQueryParams params) {
		CacheData data = getCacheFromDB(params);
		return data == null ? null : new ViolationCacheEntry(data.createDate, data.response);
	}
}
