package com.sohu.auto.violation.utils;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads JSON data files bundled in the app's assets.
 */
public class AssetUtils {

    private AssetUtils() {
    }

    /**
     * Parses the asset fileName, a JSON array, into an array of the given type, e.g.
     * LicenseArea[].class. A file that can't be read throws an unchecked exception, so a stream
     * reading it ends with an error.
     */
    public static <E> E getList(Class<E> arrayClass, String fileName) {
        try (Reader reader = new InputStreamReader(
                BaseApplication.getBaseApplication().getAssets().open(fileName), "UTF-8")) {
            return new Gson().fromJson(reader, arrayClass);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + fileName, e);
        }
    }
}
