/*
 * Headline picture whose id sits behind accessors while size and url are public fields.
 */
package com.sohu.auto.news.entity;

public class HeadLinePictureModel {

      private String id;
      public int width;
      public int height;

      public String url;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
