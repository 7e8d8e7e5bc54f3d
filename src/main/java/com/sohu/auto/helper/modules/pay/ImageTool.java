/*
 * Maps an image path or URL to a local file in the app's cache/tukucache folder. It takes the last
 * "/" segment, cuts it at the first dot and appends the result to the folder, so
 * ".../img/photo.jpg" becomes the folder path plus "photo".
 */
package com.sohu.auto.helper.modules.pay;

import com.sohu.auto.helper.utils.ToolUtil;

public class ImageTool {

    /**
     * 创建图片本地文件路径，通过本地路径在tukucache取图片
     *
     * @param filePath 图片地址
     */
    public static  String createAImageLocation(String filePath) {
        String picName;
        String pictureLocation;
        String[] strs = filePath.split("\\/");
        String[] picNames = strs[strs.length - 1].split("\\.");
        picName = picNames[0];
        pictureLocation = ToolUtil.getAppSdcardDateFolder("cache/tukucache") + picName;
        return pictureLocation;
    }


}
