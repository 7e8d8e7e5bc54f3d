package com.sohu.auto.base.splashadvert;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A splash advert: its picture (type 0) or video (type 1), how long it shows (seconds), where a tap
 * leads, when it runs (start_at..end_at, ms) and, once fetched, its local file. Stored by AdInfoDao.
 */
public class AdInfo extends BaseEntity {
    public long id;
    public String image;
    public int type;
    public int duration;
    public String uri;
    public long start_at;
    public long end_at;
    public String localPath;
    /** set while comparing with the server's list; not stored */
    public transient boolean findLocalEntity;

    @Override
    public String toString() {
        return "AdInfo{id=" + id + ", image=" + image + ", type=" + type + ", duration=" + duration
                + ", uri=" + uri + ", start_at=" + start_at + ", end_at=" + end_at + ", localPath=" + localPath + "}";
    }
}
