/*
 * Downloads the province condition list, caches it as JSON in a file in app-private storage, and
 * reads it back. A fetch through getProvinceConditions must succeed before loadProvinceConditions
 * returns anything, because a static flag shared by every instance gates the read.
 */
package com.sohu.auto.base.localstorage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalStorageManager {

    Context mContext;

    LocalStorageRepository mRepository;

    File mFilesDir;

    private static final String FILE_PROVINCE_CONDITIONS = "FileProvinceConditions";

    /**
     * 是否加在城市规则成功
     */
    private static boolean loadProvinceConditionsSuccess = false;

    public LocalStorageManager(Context context) {

        if (context == null) {
            // Fails fast here instead of later at getFilesDir.
            throw new NullPointerException(LocalStorageManager.class.getSimpleName() + " context is null");
        }
        this.mContext = context;
        this.mRepository = new LocalStorageRepository();
        mFilesDir = context.getFilesDir();

    }

    /**
     * 获取目前上线城市的limit number 规则
     */
    public void getProvinceConditions() {
        mRepository.getProvinceConditions().subscribe(new NetSubscriber<List<ProvinceCondition>>() {
            @Override
            public void onSuccess(List<ProvinceCondition> provinceConditionEntities) {

                loadProvinceConditionsSuccess = true;
                //json持久化 文档存储
                Gson gson = new Gson();
                String jsonString = gson.toJson(provinceConditionEntities);

                // Each success overwrites the same file at filesDir + "/FileProvinceConditions".
                FileUtils.writeStringToFile(jsonString, mFilesDir.toString() + "/" + FILE_PROVINCE_CONDITIONS);

            }

            @Override
            public void onFailure(NetError error) {

                loadProvinceConditionsSuccess = false;
            }
        });
    }

    /**
     * 返回加载在城市规则list
     */
    public List<ProvinceCondition> loadProvinceConditions() {
        ArrayList<ProvinceCondition> conditionList = null;
        // Returns null, not an empty list, until a fetch in this process has succeeded, and again
        // after any later failure.
        if (!loadProvinceConditionsSuccess) {
            return conditionList;
        }

        String listStr = FileUtils.readFileToString(mFilesDir.toString() + "/" + FILE_PROVINCE_CONDITIONS);
        Gson gson = new Gson();
        conditionList = gson.fromJson(listStr, new TypeToken<List<ProvinceCondition>>() {
        }.getType());

        return conditionList;
    }

}
