package com.sohu.auto.base.InterstitialAd;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * An interstitial card shown over a screen (label): its picture and size, where a tap leads, when
 * it runs (start_at..end_at), how often (frequency 0: repeat times in all, else repeat times a
 * day) and when it was last shown. Stored by InterstitialDao.
 */
public class Interstitial extends BaseEntity {
    public long id;
    public String label;
    public String image;
    public String uri;
    public int width;
    public int height;
    public int formatWidth;
    public int formatHeight;
    public long start_at;
    public long end_at;
    public int frequency;
    public int repeat;
    public int repeatTime;
    public long lastShowTime;
    public String eventId;
    public EventArgs eventArgs;

    public Interstitial() {
    }

    public Interstitial(Interstitial o) {
        id = o.id;
        label = o.label;
        image = o.image;
        uri = o.uri;
        width = o.width;
        height = o.height;
        formatWidth = o.formatWidth;
        formatHeight = o.formatHeight;
        start_at = o.start_at;
        end_at = o.end_at;
        frequency = o.frequency;
        repeat = o.repeat;
        repeatTime = o.repeatTime;
        lastShowTime = o.lastShowTime;
        eventId = o.eventId;
        eventArgs = o.eventArgs;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getUriString() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormatWidth() {
        return formatWidth;
    }

    public int getFormatHeight() {
        return formatHeight;
    }

    public long getStartAt() {
        return start_at;
    }

    public long getEndAt() {
        return end_at;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }
}
