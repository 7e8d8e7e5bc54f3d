/*
 * Holds the picker's settings in public final fields, filled once from a Builder. Each setter on
 * the Builder stores one value and returns the builder, and build() hands them all to the
 * constructor. It is Serializable, so it can travel to the picker as an intent extra.
 */
package com.sohu.auto.base.widget.imagespickers;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the image picker is opened with: the paths already chosen, the request code its result
 * comes back under, whether it offers the camera, and the colours of its title bar.
 */
public class ImageConfig implements Serializable {

    public final int steepToolBarColor;
    public final int titleBgColor;
    public final int titleSubmitTextColor;
    public final int titleTextColor;
    public final ArrayList<String> pathList;
    public final int requestCode;
    public final boolean showCamera;

    private ImageConfig(Builder builder) {
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        pathList = builder.pathList;
        requestCode = builder.requestCode;
        showCamera = builder.showCamera;
    }

    /**
     * Anything not set keeps its Java default: colours and request code 0, showCamera false and an
     * empty path list.
     */
    public static class Builder {
        private int steepToolBarColor;
        private int titleBgColor;
        private int titleSubmitTextColor;
        private int titleTextColor;
        private ArrayList<String> pathList = new ArrayList<>();
        private int requestCode;
        private boolean showCamera;

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder pathList(ArrayList<String> paths) {
            // A null list becomes an empty one; any other list is copied, so the caller's later
            // changes do not reach the config.
            pathList = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
            return this;
        }

        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }

        /**
         * Takes no argument: once called, the camera stays on for this builder.
         */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
