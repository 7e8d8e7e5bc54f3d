/*
 * Carries the data of one share in public fields, filled either by a constructor or by the
 * Builder. Each shorter constructor passes null for what it leaves out and ends in the
 * five-argument one, so logoCover can only be set through the Builder or by assigning the field.
 * The Builder fills a single instance and build returns that same object.
 */
package com.sohu.auto.social;

import android.graphics.Bitmap;

/**
 * What a share sends: title, cover image url (or a logo bitmap), description, the longer text
 * used for Weibo, and the link.
 */
public class ShareContent {
    public String title;
    public String cover;
    public Bitmap logoCover;
    public String description;
    public String sinaDescription;
    public String url;

    public ShareContent() {
    }

    /**
     * Description and Weibo text stay null.
     */
    public ShareContent(String title, String cover, String url) {
        this(title, cover, null, url);
    }

    public ShareContent(String title, String cover, String description, String url) {
        this(title, cover, description, null, url);
    }

    /**
     * logoCover is not among the arguments, so it stays null here.
     */
    public ShareContent(String title, String cover, String description, String sinaDescription, String url) {
        this.title = title;
        this.cover = cover;
        this.description = description;
        this.sinaDescription = sinaDescription;
        this.url = url;
    }

    public static class Builder {
        /**
         * Created once per Builder, so every setter writes into the object that build hands out.
         */
        private final ShareContent mContent = new ShareContent();

        public Builder setTitle(String title) {
            mContent.title = title;
            return this;
        }

        public Builder setCover(String cover) {
            mContent.cover = cover;
            return this;
        }

        public Builder setLogoCover(Bitmap logoCover) {
            mContent.logoCover = logoCover;
            return this;
        }

        public Builder setDescription(String description) {
            mContent.description = description;
            return this;
        }

        public Builder setSinaDescription(String sinaDescription) {
            mContent.sinaDescription = sinaDescription;
            return this;
        }

        public Builder setUrl(String url) {
            mContent.url = url;
            return this;
        }

        /**
         * No copy is made: setters called on this Builder after build still change the returned
         * content, and a second build returns the same object.
         */
        public ShareContent build() {
            return mContent;
        }
    }
}
