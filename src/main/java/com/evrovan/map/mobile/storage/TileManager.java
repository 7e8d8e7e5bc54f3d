package com.evrovan.map.mobile.storage;

import java.io.File;

/**
 * Static front end to the native tile store. Every public method is static synchronized, so all
 * native calls are serialized on the class lock.
 */
public class TileManager {
    static {
    	// Loaded before TileStorage so the shared C++ runtime is already present when TileStorage
    	// loads.
    	System.loadLibrary("gnustl_shared");
        System.loadLibrary("TileStorage");
    }
    

    private static native void init0(String path);

    /**
     * Null until init is called.
     */
    private static String path = null;

    /**
     * init data storage
     * @param path storage path
     */
    public static synchronized void init(String path) {
    	android.util.Log.d("TileManager", "init");
        init0(path);
        // The path is stored only after init0 returns; if init0 throws, the previous path remains.
        TileManager.path = path;
    }

    /**
     * Called on every write. A null path makes new File throw NullPointerException, which is
     * caught, so before init every add*Tile returns false without calling native code. A directory
     * deleted after init also makes writes return false.
     */
    private static synchronized boolean isStorageAvailable() {
        boolean ret = false;
        try {
            File dir = new File(path);
            ret = dir.exists();
        }catch (Throwable t) {
            ret = false;
        }
        return ret;
    }

    /**
     * get the path which stored in
     */
    public static synchronized String getPath() {
        return path;
    }
    
    private static native byte[] getTile0(int x, int y, int level, int ds);
    /**
     * get tile data according to given parameters 
     * @param x X of a tile;
     * @param y Y of a tile;
     * @param level level of a tile
     * @param ds the third class of map data
     */
    public static synchronized byte[] getTile(int x, int y, int level, int ds) {
    	android.util.Log.d("TileManager", "getTile");
        // Reads skip the storage check and always call native code, even before init.
        return getTile0(x, y, level, ds);
    }

    private static native boolean addTile0(int x, int y, int level, int ds, byte[] data);
    public static synchronized boolean addTile(int x, int y, int level, int ds, byte[] data) {
    	android.util.Log.d("TileManager", "addTile");
        // The storage check comes first, so addTile0 is reached only when the directory exists.
        return isStorageAvailable() ? addTile0(x, y, level, ds, data) : false;
    }
    
    /**
     * Overload of getTile0 that takes a city name. Java picks it by parameter list.
     */
    private static native byte[] getTile0(String cityName,int x, int y, int level, int ds);
    /**
     * get tile data according to given parameters 
     * @param x X of a tile;
     * @param y Y of a tile;
     * @param level level of a tile
     * @param ds the third class of map data
     */
    public static synchronized byte[] getCityTile(String cityName,int x, int y, int level, int ds) {
    	android.util.Log.d("TileManager", "getTile");
        return getTile0(cityName,x, y, level, ds);
    }

    private static native boolean addTile0(String cityName,int x, int y, int level, int ds, byte[] data);
    public static synchronized boolean addCityTile(String cityName,int x, int y, int level, int ds, byte[] data) {
    	android.util.Log.d("TileManager", "addTile");
        return isStorageAvailable() ? addTile0(cityName,x, y, level, ds, data) : false;
    }
    
    
    private static native boolean pack0(String srcDir, String destDir, String cityName,
            CacheCallback callback);

    /**
     * pack the offline map data
     * @param srcDir directory in which the data stored
     * @param destDir directory to save the output
     * @param cityName name of the data package
     */
    public static synchronized boolean packCity(String srcDir, String destDir,
            String cityName, CacheCallback callback) {
    	android.util.Log.d("TileManager", "pack");
        return pack0(srcDir, destDir, cityName, callback);
    }

    /**
     * The destination comes first here, unlike packCity, which takes the source first.
     */
    private static native boolean unPack0(String destDir, String srcDate, CacheCallback callback);

    /**
     * unpack the offline map data
     * @param destDir directory to save the output
     * @param srcDir directory in which the offline map data stored
     */
    public static synchronized boolean unpackCity(String destDir, String srcDir, CacheCallback callback) {
    	android.util.Log.d("TileManager", "unPack");
        return unPack0(destDir, srcDir, callback);
    }

    private static native boolean addFixedTile0(int key, byte[] data);

    private static native int addCity0(String cityFile, byte[] data);

    /**
     * add city data
     * @param cityFile city data file name
     * @param data data to be added
     */
    public static synchronized int addCity(String cityFile, byte[] data) {
    	android.util.Log.d("TileManager", "addCity");
        return addCity0(cityFile, data);
    }

    private static native byte[] getFixedTile0(int key);

    /**
     * get static data according to given key
     * @param fn static data key
     */
    public static synchronized byte[] getFixedTile(int fn) {
    	android.util.Log.d("TileManager", "getFixedTile");
        return getFixedTile0(fn);
    }

    /**
     * add static data
     * @param fn static data key
     * @param data data to be added
     */
    public static synchronized boolean addFixedTile(int fn, byte[] data) {
    	android.util.Log.d("TileManager", "addFixedTile");
        // Unlike the add*Tile methods, this writes without checking that storage is available.
        return addFixedTile0(fn, data);
    }

    
    private static native boolean addTile0(int x, int y, int level, int ds,
            int expectLayer, byte[] data);
    /**
     * add tile data according to given parameters
     * @param x X of a tile;
     * @param y Y of a tile;
     * @param level level of a tile
     * @param ds the third class of map data
     */
    public static synchronized boolean addLayerTile(int x, int y, int level,
            int ds, int expectLayer, byte[] data) {
    	android.util.Log.d("TileManager", "addTile");
        return isStorageAvailable() ? addTile0(x, y, level, ds, expectLayer,
                data) : false;
    }
    
    
    private static native String getCityFilePathByOffset0(int offset);
    
    public static synchronized String getCityFilePathByOffset(int offset) {
    	android.util.Log.d("TileManager", "getCityFilePathByOffset");
    	return getCityFilePathByOffset0(offset);
    }
    
    private static native int getCityFilePathOffset0(String cityFile);
    
    public static synchronized int getCityFilePathOffset(String cityFile) {
    	android.util.Log.d("TileManager", "getCityFilePathOffset");
    	return getCityFilePathOffset0(cityFile);
    }
    
    private static native int createCityFilePathOffset0(String cityFile);
    
    public static synchronized int createCityFilePathOffset(String cityFile) {
    	android.util.Log.d("TileManager", "createCityFilePathOffset");
    	return createCityFilePathOffset0(cityFile);
    }
    
    /**
     * Argument order is maxLevel, then minLevel.
     */
    private static native CityBound getCityBoundFromCityFile0(int maxLevel, int minLevel,
            String cityFile);

    /**
     * get the city tile bound from the header
     * @param maxLevel data level from
     * @param minLevel data level to
     * @return city tile bound
     */
    public static synchronized CityBound getCityBoundFromCityFile(int maxLevel,
            int minLevel, String cityFile) {
    	android.util.Log.d("TileManager", "getCityBoundFromCityFile");
        return getCityBoundFromCityFile0(maxLevel, minLevel, cityFile);
    }

    private static native TileRange getTileOffsetAndLengthFromCityFile0(
            String cityFile, int tile_x, int tile_y, int zoom, int ds);

    /**
     * get tile offset and length from city tile according to the given tile location
     * @param cityFile city data file name(including the path)
     * @param tile_x tile x
     * @param tile_y tile y
     * @param zoom tile level
     * @param ds tile the third class
     */
    public static synchronized TileRange getTileOffsetAndLength(
            String cityFile, int tile_x, int tile_y, int zoom, int ds) {
        android.util.Log.d("TileManager", "getTileOffsetAndLengthFromCityFile");
        return getTileOffsetAndLengthFromCityFile0(cityFile, tile_x, tile_y, zoom, ds);
    }

    /**
     * calculate whether the city tile data exist
     */
    private static native int tryoutTileFromCityFile0(
            String cityFile, int tile_x, int tile_y, int zoom, int zone);

    /**
     * calculate whether the city tile data exist
     * @param cityFile city data file name(including the path)
     */
    public static synchronized int tryoutTileFromCityFile(
            String cityFile, int tile_x, int tile_y, int zoom, int zone) {
        android.util.Log.d("TileManager", "tryoutTileFromCityFile");
        return tryoutTileFromCityFile0(cityFile, tile_x, tile_y, zoom, zone);
    }

    private static native TileRange getLayerStartAndCountFromCityFile0(
            String cityFile);

    /**
     * get the start tile index of the city zone data and the total tile count
     * @param cityFile city data file name
     * @return tile index and tile count
     */
    public static synchronized TileRange getLayerStartAndCount(
            String cityFile) {
        android.util.Log.d("TileManager", "getLayerStartAndCountFromCityFile");
        return getLayerStartAndCountFromCityFile0(cityFile);
    }

    private static native CityCenter getCityCenterFromFile0(String cityFile);

    /**
     * get the center of a given city file
     * @return city center coordinate
     */
    public static synchronized CityCenter getCityCenter(String cityFile) {
    	android.util.Log.d("TileManager", "getCityCenterFromFile");
        return getCityCenterFromFile0(cityFile);
    }

    private static native int getTileDataTotalSize0(String cityFile);

    /**
     * get the size of the tile data in a given city file
     * @param cityFile city data file name
     * @return total size of tiles
     */
    public static synchronized int getTileDataTotalSize(String cityFile) {
        android.util.Log.d("TileManager", "getTileDataTotalSize");
        return getTileDataTotalSize0(cityFile);
    }

    private static native int getTileCountFromCityFile0(String cityFile);

    /**
     * get the count of the tiles in a given city file
     * @return count of tiles
     */
    public static synchronized int getTileCount(String cityFile) {
        android.util.Log.d("TileManager", "getTileCountFromCityFile");
        return getTileCountFromCityFile0(cityFile);
    }

    private static native void setLogger0(MapLogger logger);
    
    /**
     * set logger
     * @param logger
     */
    public static synchronized void setLogger(MapLogger logger) {
        android.util.Log.d("TileManager", "setLogger");
        TileManager.setLogger0(logger);
    }



    private static native boolean checkCityFile0(String cityFile);
    
    /**
     * check city file header
     * @param cityFile city data file name(including the path)
     */
    public static synchronized boolean checkCityFile(String cityFile) {
    	android.util.Log.d("TileManager", "checkCityFile");
        return checkCityFile0(cityFile);
    }
    
    /**
     * Returns raw bytes; decoding the name is left to the caller.
     */
    private static native byte[] getCityNameFromCityFile0(String cityFile);

    /**
     * get city name string from city file
     * @param cityFile city data file name(including the path)
     */
    public static synchronized byte[] getCityName(String cityFile) {
    	android.util.Log.d("TileManager", "getCityNameFromCityFile");
    	return getCityNameFromCityFile0(cityFile);
    }


    private static native String getVersionFromCityFile0(String cityFile);

    /**
     * get version string from city file
     * @param cityFile city data file name(including the path)
     */
    public static synchronized String getVersion(String cityFile) {
    	android.util.Log.d("TileManager", "getVersionFromCityFile");
        return getVersionFromCityFile0(cityFile);
    }

    private static native int getExpectLayerFromCityFile0(String cityFile);

    /**
     * get expected layer info from the city file
     * @param cityFile city data file name(including the path)
     * @return expected layer info
     */
    public static synchronized int getExpectLayer(String cityFile) {
    	android.util.Log.d("TileManager", "getExpectLayerFromCityFile");
        return getExpectLayerFromCityFile0(cityFile);
    }

    /**
     * set admin code to a city data file header
     * @param cityFile city data file name(including the path)
     * @param adminCode admin code
     * @return is succeed
     */
    private static native boolean setAdminCode0(String cityFile, int adminCode);
    public static synchronized boolean setAdminCode(String cityFile, int adminCode) {
    	android.util.Log.d("TileManager", "setAdminCode");
        return setAdminCode0(cityFile, adminCode);
    }

    /**
     * get admin code of a city data file header
     * @param cityFile city data file name(including the path)
     * @return admin code
     */
    private static native int getAdminCode0(String cityFile);
    public static synchronized int getAdminCode(String cityFile) {
    	android.util.Log.d("TileManager", "getAdminCode");
        return getAdminCode0(cityFile);
    }
    
    private static native boolean setCityFileName0(int offset,String fn);
    public static synchronized boolean setCityFileName(int offset,String fn) {
    	// Unlike most methods here, this call is not logged.
    	return setCityFileName0(offset, fn);
    }

    private static native boolean addExtraData0(String cityFile, byte[] data);
    public static synchronized boolean addExtraData(String cityFile, byte[] data) {
        return addExtraData0(cityFile, data);
    }
    
    private static native byte[] getExtraData0(String cityFile);
    public static synchronized byte[] getExtraData(String cityFile) {
        return getExtraData0(cityFile);
    }
    
    private static native boolean removeExtraData0(String cityFile);
    public static synchronized boolean removeExtraData(String cityFile) {
        return removeExtraData0(cityFile);
    }
    
    private static native boolean removeCityFile0(String cityFile);
    public static synchronized boolean removeCityFile(String cityFile) {
        return removeCityFile0(cityFile);
    }
    
    private static native TileData getTileV00(int x, int y, int level, int ds);
    public static synchronized TileData getTileV002(int x, int y, int level, int ds) {
    	return getTileV00(x, y, level, ds);
    }
    
    private static native boolean addTileV00(int x, int y, int level, int ds, byte[] data, byte[] extra, long expireTime);
    public static synchronized boolean addTileV002(int x, int y, int level, int ds, TileData tileData) {
        // tileData is dereferenced only when storage is available, so a null tileData returns
        // false when storage is missing and throws NullPointerException otherwise.
        return isStorageAvailable() ? addTileV00(x, y, level, ds, tileData.getData(), tileData.getExtra(), tileData.getExpireTime()) : false;
    }
    
    private static native boolean updateTileV0ExpireTime0(int x, int y, int level, int ds, long expireTime);
    public static synchronized boolean updateTileV0ExpireTime(int x, int y, int level, int ds, long expireTime) {
    	// No storage check; the native side is asked directly.
    	return updateTileV0ExpireTime0(x, y, level, ds, expireTime);
    }
    
    private static native boolean cleanCacheGarbage0(CacheCallback callback);
    /**
     * delete all garbage files from cache dir with the given callback
     * 
     * @param callback
     *            callback of the operation
     */
    public static synchronized boolean cleanCacheGarbage(CacheCallback callback) {
        // The callback is passed to native code, which runs while the class lock is held, so the
        // callback must not wait on another thread that needs TileManager.
        return cleanCacheGarbage0(callback);
    }
    
    private static native boolean clearCache0(CacheCallback callback);
    /**
     * clear the cache dir with the given callback
     * 
     * @param callback
     *            callback of the operation
     */
    public static synchronized boolean clearCache(CacheCallback callback) {
    	// Holds the class lock for the whole clear, so every other TileManager call blocks until
    	// it returns.
    	return clearCache0(callback);
    }
    
    private static native CacheSummary getCacheSummary0();
    /**
     * get cache summary for the cache dir
     */
    public static synchronized CacheSummary getCacheSummary() {
    	return getCacheSummary0();
    }

    /**
     * clear file handle cache
     * @return whether success
     */
    private static native boolean clearFileHandleCache0();
    /**
     * No storage check and no log call; the native result is returned unchanged.
     */
    public static synchronized boolean clearFileHandleCache() {
        return clearFileHandleCache0();
    }
}
