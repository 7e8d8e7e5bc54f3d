package com.sohu.auto.violation.entity;

/**
 * A photo's id, url, width and height. The numeric fields are primitives, so they read 0 when
 * unset.
 */
public class UploadPhotoEntity {

    public int height;
    public long id;
    public String url;
    public int width;

}
