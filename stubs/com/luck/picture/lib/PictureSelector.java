// Stand-in for PictureSelector 2.x: PictureSelector. create(activity).openGallery/openCamera gives
// the PictureSelectionModel whose forResult starts the system's image pick or camera; from that
// activity result obtainMultipleResult copies each picked image to a file of the app (cropping and
// compressing the copy when the selection asked for it) and returns them as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    // the selection of the last forResult, which its activity result is read with
    static PictureSelectionModel sLastSelection;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /**
     * The images of a pick or camera result; empty when nothing was picked (or data is null).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel selection = sLastSelection;
        if (data == null || selection == null) {
            return result;
        }
        Context context = selection.activity.getApplicationContext();
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        try {
            ClipData clipData = data.getClipData();
            Bundle extras = data.getExtras();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    files.add(copy(context, clipData.getItemAt(i).getUri(), newFile(dir, i)));
                }
            } else if (data.getData() != null) {
                files.add(copy(context, data.getData(), newFile(dir, 0)));
            } else if (extras != null && extras.get("data") instanceof Bitmap) {
                // the camera answers with its picture in the "data" extra
                File file = newFile(dir, 0);
                write((Bitmap) extras.get("data"), file, 100);
                files.add(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (File file : files) {
            if (result.size() >= selection.maxSelectNum) {
                break;
            }
            String path = file.getPath();
            String cutPath = selection.enableCrop ? crop(path, selection.aspectRatioX, selection.aspectRatioY) : null;
            String compressPath = selection.compress ? compress(cutPath != null ? cutPath : path) : null;
            result.add(new LocalMedia(path, cutPath, compressPath));
        }
        return result;
    }

    private static File newFile(File dir, int index) {
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private static File copy(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * The middle of the image cut to aspectX:aspectY (the whole image when no ratio is set), in a
     * new file; the original path when the file is no image.
     */
    private static String crop(String path, int aspectX, int aspectY) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            int cutWidth = width;
            int cutHeight = width * aspectY / aspectX;
            if (cutHeight > height) {
                cutHeight = height;
                cutWidth = height * aspectX / aspectY;
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
        }
        File file = new File(path.replace(".jpg", "_cut.jpg"));
        return write(bitmap, file, 100) ? file.getPath() : path;
    }

    /**
     * The image saved again as a JPEG of quality 80, in a new file; the original path when the file
     * is no image.
     */
    private static String compress(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File file = new File(path.replace(".jpg", "_compress.jpg"));
        return write(bitmap, file, 80) ? file.getPath() : path;
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
