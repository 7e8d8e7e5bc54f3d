/*
 * Keeps the ids of read news in a static in-memory set and saves it to newsReadStatusCache.tmp in
 * the app cache directory using Java serialization. readNews and isRead use only the set. cacheSet
 * overwrites the file with the whole set, and initSet reads the file back and merges it into the
 * set. isRead sees saved ids only after initSet has run, and ids added since the last cacheSet are
 * not in the file.
 */
package com.sohu.auto.news.utils;

import android.content.Context;

import com.sohu.auto.base.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 描述：记录新闻阅读状态的工具类<br/>
 */
public class NewsReadStatusUtils {

    /**
     * Public and non-final. readNews and initSet recreate it when it is null, and isRead treats
     * null as empty.
     */
    public static Set<Long> sHasReadNewsId = new HashSet<Long>();

    /**
     * 将新闻id记录为已读
     *
     * @param newsId
     */
    public static void readNews(Long newsId) {
        if (sHasReadNewsId == null) {
            sHasReadNewsId = new HashSet<Long>();
        }
        sHasReadNewsId.add(newsId);
    }

    /**
     * HashSet compares ids with equals, so any boxed Long with the same value matches.
     */
    public static boolean isRead(Long newsId) {
        if (sHasReadNewsId == null) {
            return false;
        }
        return sHasReadNewsId.contains(newsId);
    }

    /**
     * FileOutputStream truncates the file, so each call rewrites it to hold exactly the current
     * set. IO errors are printed and swallowed, and the caller gets no signal.
     */
    public static void cacheSet(Context context) {
        LogUtils.i(NewsReadStatusUtils.class, context.getCacheDir().getAbsolutePath());
        File fileCache = new File(context.getCacheDir().getAbsolutePath() + "/newsReadStatusCache.tmp");
        if (!fileCache.exists()) {
            try {
                fileCache.createNewFile();
                LogUtils.i(NewsReadStatusUtils.class, "cacheSet --- 创建成功");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            outputStream = new FileOutputStream(fileCache);
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(sHasReadNewsId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(objectOutputStream!=null){
                    objectOutputStream.close();
                }
                if(outputStream!=null){
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file is created empty and the method returns, because there is nothing to read
     * yet. An existing but empty file makes ObjectInputStream throw, which is caught and leaves
     * cacheSet null.
     */
    public static void initSet(Context context) {
        LogUtils.i(NewsReadStatusUtils.class, context.getCacheDir().getAbsolutePath());
        File fileCache = new File(context.getCacheDir().getAbsolutePath() + "/newsReadStatusCache.tmp");
        if (!fileCache.exists()) {
            try {
                fileCache.createNewFile();
                LogUtils.i(NewsReadStatusUtils.class, "initSet ---- 创建成功");
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        Set<Long> cacheSet = null;
        try {
            fileInputStream = new FileInputStream(fileCache);
            objectInputStream = new ObjectInputStream(fileInputStream);
            cacheSet = (Set<Long>) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fileInputStream != null){
                    fileInputStream.close();
                }
                if(objectInputStream != null){
                    objectInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Merges rather than replaces, so ids marked read before initSet ran are kept. A failed
        // read leaves the set untouched.
        if (cacheSet != null) {
            if (sHasReadNewsId == null) {
                sHasReadNewsId = new HashSet<Long>();
            }
            sHasReadNewsId.addAll(cacheSet);
        }
    }
}
