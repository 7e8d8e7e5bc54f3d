/*
 * Drives the back camera through one shared instance. It opens the camera, starts a portrait
 * preview with sizes matched to the view, takes a picture, rotates and crops it by two ratios,
 * writes it as JPEG, and reports the file through a callback. Call setRatio and setCallback before
 * takePhoto, because the crop reads the ratios and the picture callback calls the listener
 * directly. startPreview and takePhoto open the camera if needed, and close releases it so the
 * next call opens it again. Exceptions in open, close, setFlash and startPreview are swallowed,
 * leaving no signal.
 */
package com.sohu.auto.base.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CameraHelper
{
    /**
     * Null until open succeeds and again after close. It stays null if Camera.open throws.
     */
    private Camera mCamera;

    private static class InstanceHolder {
        private static final CameraHelper INSTANCE = new CameraHelper();
    }

    /**
     * 获取CameraHelper的单例实例对象
     */
    public static CameraHelper getInstance() {
        return CameraHelper.InstanceHolder.INSTANCE;
    }

    private CameraHelper()
    {

    }

    /**
     * 开启相机
     */
    public void open() {
        try {
            if (mCamera == null) {
                // If the camera is already open, open does nothing, so repeated calls never reopen
                // it.
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * 关闭相机资源
     */
    public void close() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview(); // 停止预览
                // The preview callback is cleared before release so no frames are delivered to a
                // released camera.
                mCamera.setPreviewCallback(null); //关闭预览回掉
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both ratios stay 0 until setRatio is called.
     */
    private float mActionBarRatio;
    private float mCropRatio;

    /**
     * 设置 截图框边距 以及宽度比例
     *
     * @param actionBarRatio 截图框左边相对屏幕左边的边距比例
     * @param cropRatio 截图框宽度 相对屏幕宽度的比例
     */
    public void setRatio(float actionBarRatio, float cropRatio)
    {
        mActionBarRatio = actionBarRatio;
        mCropRatio = cropRatio;
    }

    private TakePicCallback mCallback;
    /**
     * 设置拍照结束后的 回调
     */
    public void setCallback(TakePicCallback callback)
    {
        mCallback = callback;
    }

    /**
     * 打开一关闭闪光灯
     */
    public void setFlash(boolean open) {
        try {
            // When mCamera is null, the resulting exception is caught and the call has no effect.
            // TORCH keeps the light on continuously instead of firing only with the shot.
            Camera.Parameters parameters = mCamera.getParameters();
            if (open) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 开启
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭
            }
            mCamera.setParameters(parameters);
        } catch (Exception e) {

        }
    }

    private Camera.Size mPreviewSize;
    private Camera.Size mPictureSize;

    /**
     * 初始化 相机预览参数
     */
    private void initParameters(int widthPx, int heightPx, int maxWidthVal, int maxHeightVal)
    {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // The preview size is matched to the view's pixel size and the picture size to the max
        // bounds, both through getBestFitSize.
        mPreviewSize = getBestFitSize(widthPx, heightPx, previewSizes);

        List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
        mPictureSize = getBestFitSize(maxWidthVal, maxHeightVal, picSizes);

        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        parameters.setPictureSize(mPictureSize.width, mPictureSize.height);

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when the device lists it; otherwise the default
        // focus mode is kept.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
        {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
    }

    /**
     * 开启预览
     */
    public void startPreview(SurfaceHolder surfaceHolder, int widthPx, int heightPx, int maxWidthVal, int maxHeightVal)
    {
        try
        {
            if (mCamera == null) {
                open();
            }
            initParameters(widthPx, heightPx, maxWidthVal, maxHeightVal);
            // Rotates the preview 90 degrees for portrait display. The saved picture is rotated by
            // the same 90 in genRotateCropPic.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview(); // 开始预览
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 传入拍照结果存储路径 拍照
     */
    public void takePhoto(final String picPath)
    {
        if (mCamera == null) {
            open();
        }
        try
        {
            //这里添加了拍照动作的监听器,拍照结束后会返回byte[]
            mCamera.takePicture(null, null, new android.hardware.Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    File outputFile = new File(picPath);
                    //该函数实现对图片的bitmap对象的二次处理，include 旋转、截图、存储本地文件
                    Bitmap bitmap_crop = genRotateCropPic(data, 90);
                    //调用该函数对bitmap对象进行持久化操作
                    saveBitmapToFile(bitmap_crop, outputFile);
                    // saveBitmapToFile deletes the file when writing fails, so the callback then
                    // receives null instead of a partial file.
                    mCallback.onPicTake(outputFile.exists() ? outputFile : null);
                }
            });
        }
        catch (Exception e)
        {
            // A null file means takePicture could not be started or the picture could not be saved.
            mCallback.onPicTake(null);
        }
    }

    // 找到匹配尺寸的预览或者照片参数
    private Camera.Size getBestFitSize(int needWidth, int needHeight, List<Camera.Size> sizes)
    {
        // An exact width and height match wins at once. Otherwise a size is kept only if its
        // width/height ratio differs from needHeight/needWidth by less than the best difference so
        // far, starting from the target ratio itself. Returns null for an empty list or when
        // nothing qualifies. Example: need 1080x1920 gives a target of 1.777…; size 1920x1080 has
        // ratio 1.777… and difference 0, so it is taken.
        Camera.Size bestSize = null;
        double targetRatio = (double) needHeight / needWidth;
        double minRatio = targetRatio;
        for (Camera.Size size : sizes) {
            if (size.width == needWidth && size.height == needHeight) {
                bestSize = size;
                break;
            }
            double ratio = (double) size.width / size.height;
            if (Math.abs(targetRatio - ratio) < minRatio) {
                bestSize = size;
                minRatio = Math.abs(targetRatio - ratio);
            }
        }
        return bestSize;
    }

    /**
     * 对拍摄完成后的 照片进行旋转、截图、输出后续操作的bitmap
     *  如果想进行更多的图片操作，在这个函数中修改
     */
    private Bitmap  genRotateCropPic(byte[] data, int rotate)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // The rotation about the centre is applied by createBitmap together with the crop. The
        // crop rectangle is therefore measured on the unrotated bitmap: for width 4000,
        // actionBarRatio 0.1 and cropRatio 0.8, x is 400 and width is 3200 over the full height.
        matrix.postRotate(rotate, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() /2));//按指定角度旋转
        Bitmap bitmap_rotate = bitmap;
        int x = (int)(mActionBarRatio *bitmap_rotate.getWidth()); //Bitmap x轴的起始点
        int y = 0;
        int width = (int)(mCropRatio *bitmap_rotate.getWidth()); //拍摄框的宽度
        int height = bitmap_rotate.getHeight(); //拍摄框的高度
        Bitmap bitmap_crop = Bitmap.createBitmap(bitmap_rotate,x,y,width,height,matrix,true);
        return bitmap_crop;
    }

    /**
     * 对bitmap对象进行持久化操作
     */
    public void saveBitmapToFile(Bitmap bitmap, File outputFile)
    {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(outputFile);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encodes at quality 100 into memory, then writes the whole byte array in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byt;
            byt = stream.toByteArray();
            fout.write(byt);
        } catch (Exception e) {
            // Deleting the partial file is what makes takePhoto report null for a failed save.
            outputFile.delete();
        } finally {
            try {
                if (fout != null)
                {
                    fout.close();
                }

            } catch (Exception e) {

            }
        }
    }

    public interface TakePicCallback
    {
        public void onPicTake(File takePhotoFile);
    }
}
