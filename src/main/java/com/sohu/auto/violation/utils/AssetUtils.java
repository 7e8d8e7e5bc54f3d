package com.sohu.auto.violation.utils;

import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads JSON data files bundled in the app's assets.
 */
public class AssetUtils {

    private AssetUtils() {
    }

    /**
     * Parses the asset fileName, a JSON array, into a list of the array's element type. Throws
     * IOException when the asset can't be read.
     */
    public static <T> List<T> getList(Class<T[]> arrayClass, String fileName) throws IOException {
        try (Reader reader = new InputStreamReader(
                BaseApplication.getBaseApplication().getAssets().open(fileName), "UTF-8")) {
            T[] items = new Gson().fromJson(reader, arrayClass);
            return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
        }
    }
}
