package com.sohu.auto.helper.modules.home.violate.callback;

import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;

/**
 * Hears the end of a violation query of {@link com.sohu.auto.helper.modules.home.violate.ViolateQueryHelper}:
 * from the server ({@link INewSearchViolate}) or from the cache ({@link INewSearchViolateCacheDB}).
 */
public interface ViolationCallback extends INewSearchViolate, INewSearchViolateCacheDB {
}
