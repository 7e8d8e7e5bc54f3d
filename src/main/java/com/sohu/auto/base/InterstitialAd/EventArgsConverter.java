/*
 * greenDAO column converter for EventArgs: stored strings are parsed with Gson, and values are
 * written with EventArgs.toString, so reading back works only if that string is JSON Gson can
 * parse.
 */
package com.sohu.auto.base.InterstitialAd;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class EventArgsConverter implements PropertyConverter<EventArgs, String> {

    @Override
    public EventArgs convertToEntityProperty(String json) {
        return new Gson().fromJson(json,  EventArgs.class);
    }

    @Override
    public String convertToDatabaseValue(EventArgs eventArgs) {
        return eventArgs.toString();
    }

}
