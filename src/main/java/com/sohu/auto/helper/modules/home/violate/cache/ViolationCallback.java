package com.sohu.auto.helper.modules.home.violate.cache;

/** Hears the end of a lookup of a car's cached violations ({@link INewSearchViolateCacheDB}). */
public interface ViolationCallback extends INewSearchViolateCacheDB {
}
