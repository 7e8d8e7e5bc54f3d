package com.sohu.auto.common.storage;

import android.content.Context;

/** Another name for {@link com.sohu.auto.core.storage.SecureStorage}: {@code getInstance} hands out that one store. */
public class SecureStorage extends com.sohu.auto.core.storage.SecureStorage {

	protected SecureStorage(Context context) {
		super(context);
	}
}
