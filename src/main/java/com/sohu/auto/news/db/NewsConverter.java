/*
 * Lets greenDAO store a collection's News in a String column by turning it into JSON and back with
 * one shared Gson instance.
 */
package com.sohu.auto.news.db;

import com.google.gson.Gson;
import com.sohu.auto.news.entity.news.News;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a collection's News in its table as JSON.
 */
public class NewsConverter implements PropertyConverter<News, String> {

    private static final Gson GSON = new Gson();

    @Override
    public News convertToEntityProperty(String databaseValue) {
        // Null passes through in both directions, so a row without news reads back as null.
        return databaseValue == null ? null : GSON.fromJson(databaseValue, News.class);
    }

    @Override
    public String convertToDatabaseValue(News entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
