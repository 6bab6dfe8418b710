/*
 * Unpacks a game bundle shipped in the app's assets into a folder under the app's private files
 * directory, reporting percent progress. rxUnPack chains three steps with Flowable.concat, so each
 * starts only after the previous one completes. copyAssetsToDst wipes the target folder and copies
 * the zip there, unZip extracts it while emitting progress, and copyAndDeleteRes prunes the
 * result. An error in any step stops the chain before the later steps run. The work runs on the io
 * scheduler, callbacks arrive on the main thread, and the subscription is registered with
 * RxManager under the calling activity.
 */
package com.dravitro.common.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.util.CacheCleanUtil;
import com.dravitro.fl.util.FileUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class GameResourceManager {

    private static final String TAG = GameResourceManager.class.getSimpleName();
    /**
     * The path and archive name are joined by plain string concatenation, so gamePath must start
     * and end with "/".
     */
    private static String gamePath = "/newUpdateGames/ezhouhh/";
    private static String zipName = "ezhouhh_1.00.0028.zip";
    /**
     * gameVersion names the top-level entry that copyAndDeleteRes looks for when deciding whether
     * to prune.
     */
    private static String gameVersion = "1.00.0028";

    public static void rxUnPack(Activity activity) {
        final String filesPath = activity.getFilesDir().getPath() + gamePath;

        // BUFFER on the unZip step queues progress values, so many fast onNext calls from the io
        // thread do not fail while the main thread lags. The other two steps emit no items, only a
        // terminal signal, so ERROR is enough for them.
        Flowable<Integer> flowable = Flowable.concat(
                Flowable.create(emitter -> copyAssetsToDst(activity,emitter, zipName, filesPath), BackpressureStrategy.ERROR),
                Flowable.create(emitter -> unZip(emitter,zipName, filesPath), BackpressureStrategy.BUFFER),
                Flowable.create(emitter -> copyAndDeleteRes(emitter, gameVersion, filesPath), BackpressureStrategy.ERROR));

        Disposable disposable = flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {

                })
                .doFinally(() -> {

                })
                .subscribe(progress -> {
                    Log.i(TAG, "unzip progress is " + progress);

                }, throwable -> {
                    Log.e(TAG, "unpack failed", throwable);
                }, () -> {
                    // Runs only after all three steps complete; it deletes a file named zipName
                    // directly in the app's files directory through Context.deleteFile.
                    activity.deleteFile(zipName);
                });
        // Registering lets a later RxManager.unSubscribe for this activity class dispose the
        // chain, cancelling any step still running.
        RxManager.getInstance().register(activity, disposable);

    }

    /**
     * Wipes dstPath before copying. Any failure is printed and passed on as an error, so unzip
     * does not run.
     */
    public static void copyAssetsToDst(Context context, FlowableEmitter<Integer> emitter, String zipName, String dstPath) {
        Log.i(TAG, "任务开始时间:" + DateUtils.getNowString());
        try {
            CacheCleanUtil.deletePath(dstPath);

            File file = new File(dstPath);
            // The folder is recreated after the wipe; without it, FileOutputStream would fail
            // because the parent directory would not exist.
            if (!file.exists()) {//创建文件夹
                file.mkdirs();
            }
            // The asset is copied in 1 KB chunks to dstPath + zipName, which is where unZip
            // expects to find it.
            try (InputStream is = context.getAssets().open(zipName);//获取输入流
                 FileOutputStream fos = new FileOutputStream(dstPath + zipName)) {//将指定的File表示的路径创建一个输出流
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取
                    //将buffer的0到byteCount写入输出流
                    fos.write(buffer, 0, byteCount);//写入到指定路径
                }
                fos.flush();//刷新缓冲区
                is.close();//关闭输入流
                fos.close();//关闭输出流
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }

    /**
     * Sums the uncompressed sizes listed in the archive so unZip can turn bytes read into a
     * percentage. If an IOException occurs, the sum keeps whatever was reached, which may be 0.
     */
    private static long getZipSize(String zipPath) {
        long size = 0;
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry zipEnt = (ZipEntry) e.nextElement();
                size += zipEnt.getSize();
            }
            zipFile.close();

        } catch (IOException e) {
        }

        return size;
    }

    public static void unZip(FlowableEmitter<Integer> emitter, String zipName, String dstPath) {
        ZipInputStream inZip = null;
        try {
            long totalZipSize = getZipSize(dstPath + zipName);
            long curSize = 0;

            inZip = new ZipInputStream(new FileInputStream(dstPath + zipName));//关头所在：传入要解压的压缩包
            // An empty stream is reported as an error instead of completing with nothing
            // extracted.
            if (inZip.available() == 0) {
                emitter.onError(new Throwable("file is empty"));
                return;
            }
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                //如果压缩包中是文件夹，那么判断一下，是否为"/"结尾
                if (zipEntry.isDirectory()) {
                    //获得文件夹名称利用substring(0,length-1)来处得到倒数第二个字符，去掉"/"
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(dstPath + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(dstPath + "/" + szName);
                    if (!file.exists()) {//不存在则创建
                        // Parent folders are created here too, for files whose directory entry
                        // comes later in the archive or is not in it at all.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    //将文件内容写到指定位置
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // inZip.read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies one entry and the outer loop moves on to
                        // the next.
                        while ((len = inZip.read(buffer))!= -1) {
                            curSize += len;
                            // Progress is cumulative across all entries. Example: with
                            // totalZipSize 2,000,000 and 500,000 bytes written so far, this is 100
                            // * 500,000 / 2,000,000 = 25. Multiplying before dividing keeps the
                            // long arithmetic from truncating to 0.
                            int progress = (int) (100 * curSize / totalZipSize);
                            // One value is emitted per chunk read, often repeating the same
                            // percentage; the BUFFER strategy in rxUnPack holds these until the
                            // main thread logs them.
                            emitter.onNext(progress);
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        out.close();
                    }
                }

            }
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            try {
                if (inZip != null) {
                    inZip.close();
                }
                // The copied archive is deleted after the stream is closed, whether extraction
                // succeeded or failed.
                FileUtil.deleteFile(dstPath + zipName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyAndDeleteRes(FlowableEmitter<Integer> emitter, String version, String dstPath) {
        try {
            // Pruning happens only if dstPath contains an entry named after the version; otherwise
            // the step completes and leaves the extraction untouched.
            File file = new File(dstPath + version);
            //判断文件是否存在
            if (!file.exists()) {
                emitter.onComplete();
                return;
            }

            // Example: with entries res/, src/, 1.00.0028/ and readme.txt, the file and the
            // version folder are removed and only res and src remain.
            File[] files = new File(dstPath).listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else {
                    if ("res".equals(f.getName()) || "src".equals(f.getName())) {
                        continue;
                    }
                    CacheCleanUtil.deleteDir(f);
                }
            }
        } catch (Exception e) {
            // Errors are only printed. The step still signals completion, so the chain ends
            // normally and rxUnPack's completion handler runs.
            e.printStackTrace();
        }
        emitter.onComplete();
        Log.i(TAG, "任务结束时间:" + DateUtils.getNowString());
    }
}
