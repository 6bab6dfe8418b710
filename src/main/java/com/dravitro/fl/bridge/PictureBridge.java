/*
 * Opens the image picker from Lua, on either the gallery or the camera, and hands the chosen
 * images back to Lua as JSON. Both openers store and retain the Lua handle in photoListener, then
 * build the picker on the Android thread with request code 188. photoSelectCallback reports to
 * whichever handle was stored last. Before reporting, each picked image whose width or height
 * exceeds GL_MAX_TEXTURE_SIZE is decoded at a power-of-two sample size and saved as a new file.
 * Helpers also extract a file name from a path and format a file size for logging.
 */
package com.dravitro.fl.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.FileUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：图片选择库
 */
public class PictureBridge{
    /**
     * Lua handle shared by both openers and read by photoSelectCallback. Each open overwrites it
     * with the newest handle.
     */
    private static int photoListener;

    /**
     * Longest side, in pixels, that an image may keep before compressByResolution downsamples it.
     */
    private static int GL_MAX_TEXTURE_SIZE = 4096;

    /**
     * 打开相册
     * @param isPreview 是否开启预览
     * @param isCrop 是否开启裁剪
     * @param isCircleCrop 是否开启圆形裁剪
     * @param isCompress 是否压缩
     */
    public static void openPhotoAlbum(final int listener, final int maxSelectNum, final boolean isPreview, final boolean isCrop, final boolean isCircleCrop, final boolean isCompress) {
        // Stored before the picker opens, so photoSelectCallback can find it when the result comes
        // back.
        photoListener = listener;
        Cocos2dxLuaJavaBridge.retainLuaFunction(photoListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                PictureSelectionModel selectionModel = PictureSelector.create(ActivityManager.getInstance().getActivity())
                        .openGallery(PictureMimeType.ofImage());
                // Any count of 1 or less, including 0 or a negative number, falls back to single
                // choice. Otherwise the user picks at least one and at most maxSelectNum images.
                if(maxSelectNum <= 1){
                    selectionModel.selectionMode(1);// 单选
                }else {
                    selectionModel.maxSelectNum(maxSelectNum).minSelectNum(1).selectionMode(2);// 多选
                }
                selectionModel.previewImage(isPreview)// 是否可预览图片 true or false
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .compress(isCompress)// 是否压缩 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)
                        .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .rotateEnabled(true)
                        .scaleEnabled(true);
                // The frame options only apply when cropping is on. A circle crop hides the
                // rectangular frame and grid and dims the area outside a circle.
                if(isCrop){
                    if(isCircleCrop){
                        selectionModel.showCropFrame(false)
                                .showCropGrid(false)
                                .circleDimmedLayer(true);
                    }else {
                        selectionModel.circleDimmedLayer(false)
                                .showCropFrame(true)
                                .showCropGrid(true);
                    }
                }
                selectionModel.forResult(188);//结果回调onActivityResult code
            }
        });
    }

    /**
     * 打开相机拍照
     * @param isPreview 是否开启预览
     * @param isCrop 是否开启裁剪
     * @param isCircleCrop 是否开启圆形裁剪
     * @param isCompress 是否压缩
     */
    public static void openCamera(final int listener, final boolean isPreview, final boolean isCrop, final boolean isCircleCrop, final boolean isCompress) {
        photoListener = listener;
        Cocos2dxLuaJavaBridge.retainLuaFunction(photoListener);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                PictureSelectionModel selectionModel = PictureSelector.create(ActivityManager.getInstance().getActivity())
                        .openCamera(PictureMimeType.ofImage());

                // Unlike the album, the camera crop is fixed at a 1:1 ratio with free-style
                // cropping turned off.
                selectionModel.previewImage(isPreview)// 是否可预览图片 true or false
                        .enableCrop(isCrop)// 是否裁剪 true or false
                        .compress(isCompress)// 是否压缩 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .withAspectRatio(1,1)//裁剪宽高比，设置如果大于图片本身宽高则无效
                        .freeStyleCropEnabled(false)
                        .hideBottomControls(false)
                        .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .rotateEnabled(true)
                        .scaleEnabled(true);
                if(isCrop){
                    if(isCircleCrop){
                        selectionModel.circleDimmedLayer(true)
                                .showCropFrame(false)
                                .showCropGrid(false);
                    }else {
                        selectionModel.circleDimmedLayer(false)
                                .showCropFrame(true)
                                .showCropGrid(true);
                    }
                }
                selectionModel.forResult(188);//结果回调onActivityResult code
            }
        });
    }

    /**
     * 相册/拍照 返回列表路径
     */
    public static void photoSelectCallback(List<LocalMedia> selectList) {
        // Builds one JSON object per picked image, in picker order, and sends the array to the
        // stored Lua handle. An empty list sends "[]".
        JSONArray jsonArray = new JSONArray();
        for (LocalMedia image : selectList) {
            JSONObject json = new JSONObject();
            try {
                String path = compressByResolution(image.getPath());
                // Prefixing "" turns any value into text, so a null path becomes the string "null"
                // rather than a missing key.
                json.put("path", "" + path);
                json.put("cropPath", "" + image.getCutPath());
                json.put("compressPath", "" + image.getCompressPath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(json);
        }
        CommonUtil.callbackCocos(photoListener, jsonArray.toString(), true);
    }

    /**
     * 根据分辨率压缩图片
     */
    private static String compressByResolution(String picPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated. If the
        // file cannot be decoded, both sizes are -1, so the original path is returned.
        opts.inJustDecodeBounds = true;// 获取图片的长宽
        BitmapFactory.decodeFile(picPath, opts);
        int picWidth = opts.outWidth;
        int picHeight = opts.outHeight;
        int maxSize = 0;
        if (picWidth > GL_MAX_TEXTURE_SIZE || picHeight > GL_MAX_TEXTURE_SIZE) {
            maxSize = GL_MAX_TEXTURE_SIZE;
        } else {// 如果原图的长宽在最大长宽内，则不压缩
            return picPath;
        }
        // 获取缩放比例，以宽或者以高做为标准进行压缩
        float scaleWidth = (maxSize * 1.0f) / picWidth;
        float scaleHeight = (maxSize * 1.0f) / picHeight;
        // The smaller ratio makes the longer side fit. For example, 10000 x 5000 gives 4096/10000
        // = 0.4096 and 4096/5000 = 0.8192, so 0.4096 is used.
        float displaySizeRate = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;// 选择宽或者高中的最小比率作为计算图片分辨率压缩的比例
        Log.i("crop", "图片分辨率压缩比例：" + displaySizeRate);
        // BitmapFactory rounds an inSampleSize that is not a power of two down to one, so the
        // ratio is rounded up to a power of two here (3 becomes 4).
        opts.inSampleSize = Integer.highestOneBit((int) Math.ceil(1.0f / displaySizeRate) * 2 - 1);// 缩放比例
        //根据压缩比例压缩图片
        opts.inJustDecodeBounds = false;
        // inJustDecodeBounds was reset just above. Without that reset, this call would only read
        // bounds again and return no bitmap.
        Bitmap smallBitmap = BitmapFactory.decodeFile(picPath, opts);
        //保存压缩后图片并获取路径
        return FileUtil.saveBitmap(smallBitmap, getPicNameFromPath(picPath));
    }

    /**
     * Keeps the text after the last slash, treating backslashes as slashes, so "C:\img\a.jpg" and
     * "/sdcard/a.jpg" both give "a.jpg". A path with no separator splits into one part and gives
     * "".
     */
    public static String getPicNameFromPath(String picPath) {
        String result = "";
        String replace = picPath.replaceAll("\\\\", "/");
        String[] split = replace.split("/");
        if (split.length > 1) {
            result = split[split.length - 1];
        }
        return result;
    }

    /**
     * 打印文件大小（Byte）
     */
    public static String printFileSize(String path) {
        // Empty paths return "", with the emptiness test left to CommonUtil. A missing file has
        // length 0 and prints "0B".
        if(CommonUtil.isEmpty(path)){
            return "";
        }
        File file=new File(path);
        Log.i("LocalPicture","路径"+path+"文件大小"+file.length());
        long size=file.length();
        if(size<1024){//B
            return String.valueOf(size)+"B";
        }
        long s=size/1024;
        if(s<1024){//KB
            return String.valueOf(s)+"KB";
        }
        long mb=s/1024;
        if(mb<1024){//mb
            // The two decimals come from working in hundredths of a megabyte. For example,
            // 5,500,000 bytes is 5371 KB, and 537100/1024 = 524, which prints as "5.24MB". A
            // remainder under 10 is padded with a zero.
            mb=(s*100)/1024;
            return String.valueOf(mb/100)+"."+(mb%100<10?"0":"")+String.valueOf(mb%100)+"MB";
        }

        // Here mb already holds whole megabytes. For example, 2048 MB gives 204800/1024 = 200,
        // which prints as "2.00GB".
        long gb=(mb*100)/1024;//GB
        return String.valueOf(gb/100)+"."+(gb%100<10?"0":"")+String.valueOf(gb%100)+"GB";
    }

}
