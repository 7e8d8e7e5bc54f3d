package com.sohu.auto.base.widget.galleryselector;

import java.io.Serializable;

/** A folder of pictures on the device: where it is, its name, its first picture and how many. */
public class ImageFolder implements Serializable {
    private String folderDir;
    private String folderName;
    private String firstImagePath;
    private int imageCount;

    public ImageFolder(String folderDir, String folderName, String firstImagePath, int imageCount) {
        this.folderDir = folderDir;
        this.folderName = folderName;
        this.firstImagePath = firstImagePath;
        this.imageCount = imageCount;
    }

    public String getFolderDir() {
        return folderDir;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }
}
