package com.sohu.auto.framework.img.cache;

import java.io.File;

/** A folder of cached files, pruned by a policy that says which file is too old. */
public abstract class CacheBase {

	/** Says whether a cached file is to be deleted. */
	public interface DiskCachePolicy {
		boolean isExpired(File file);
	}

	protected final File dir;
	protected final DiskCachePolicy policy;

	protected CacheBase(File dir, DiskCachePolicy policy) {
		this.dir = dir;
		this.policy = policy;
		dir.mkdirs();
	}

	/** The cached file for a key, null when absent or expired (an expired one is deleted). */
	protected File cachedFile(String folder, String key) {
		File f = new File(new File(dir, folder), key);
		if (!f.exists()) {
			return null;
		}
		if (policy != null && policy.isExpired(f)) {
			f.delete();
			return null;
		}
		return f;
	}
}
