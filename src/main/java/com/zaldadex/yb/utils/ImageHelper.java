/*
 * Sets up the global Universal Image Loader once, when the class is first used, with a disk cache
 * under IMAGE_PATH on external storage. It also saves bitmaps as JPEG files in that folder and
 * shrinks image files on disk. compressSave decodes a downsampled copy, saves it through save and
 * deletes the source file. On failure, save returns "" and compressSave returns the original path;
 * neither throws.
 */
package com.zaldadex.yb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaldadex.yb.apps.Kw;

import java.io.File;
import java.io.FileOutputStream;

public class ImageHelper {
    /**
     * Base folder on external storage; both the loader's disk cache and the JPEGs written by save
     * go here.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/kw/images/";

    private Context context;

    static {
        File outfile = new File(IMAGE_PATH);
        // Creates the folder up front so that the disk cache and save can write into it.
        if (!outfile.exists()) {
            outfile.mkdirs();
        }

        // 20 MB frequency-limited memory cache, 100 MB / 1000-file disk cache with MD5 file names,
        // five threads, and LIFO order so the newest requests load first. Timeouts are 5 s to
        // connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                Kw.getInstance())
                .memoryCacheExtraOptions(1024, 1024)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(1000) // 缓存的File数量
                .diskCache(new UnlimitedDiskCache(outfile)) // 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(Kw.getInstance(), 5 * 1000, 30 * 1000))
                // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    public static void load(String picture, SimpleImageLoadingListener listener) {
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader loader = getLoader();
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            DisplayImageOptions options = builder.build();
            ImageSize imageSize = new ImageSize(256, 256);
        }
    }

    /**
     * 保存到本地
     *
     * @return 保存到本地的文件位置
     */
    public static String save(Bitmap bitmap) {
        FileOutputStream fot = null;
        String imageName = "";
        // The file name is the current time in milliseconds, e.g. IMAGE_PATH + "<millis>.jpg", so
        // calls made in the same millisecond write to the same file.
        try {
            imageName = IMAGE_PATH + System.currentTimeMillis() + ".jpg";
            File f = new File(imageName);
            fot = new FileOutputStream(f);

            // JPEG at quality 100. The bitmap is recycled whether or not compress succeeded, so
            // callers must not use it after this call.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fot);
            bitmap.recycle();
            if (!ok) {
                return "";
            }
            // On success the path is returned as a file URI, the form image loaders accept.
            imageName = "file:///" + imageName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O or compress error yields "", which callers test with TextUtils.isEmpty.
            return "";
        } finally {
            // The stream is closed here even after the early returns above.
            try {
                if (fot != null) {
                    fot.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageName;
    }
    /*
     * 压缩图片保存到本地
     */
    public static String compressSave(String imagePath, float sampleWidth,
                                      float sampleHeight) {
        // 未能压缩时返回原路径
        String path = imagePath;
        // Returns the new saved file's URI when downsampling and saving work; otherwise it returns
        // the original imagePath unchanged. A missing file returns the path as given.
        File file = null;
        try {
            file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode fills only outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;// 只获取 outWidth outHeight
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeFile(imagePath, options);
                options.inJustDecodeBounds = false;
                int w = options.outWidth;
                int h = options.outHeight;
                int scale = 1;
                // The ratio comes from the longer side, truncated. For example, 3000x2000 with
                // sampleWidth 1000 gives 3, and 1000x2500 with sampleHeight 1000 gives 2. Square
                // images take the height branch.
                if (w > h && w > sampleWidth) {
                    scale = (int) (options.outWidth / sampleWidth);
                } else if (w <= h && h > sampleHeight) {
                    scale = (int) (options.outHeight / sampleHeight);
                }
                // A scale of 1 means the image is decoded at full size.
                if (scale <= 0) {
                    scale = 1;
                }
                // 设置缩放比
                options.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap != null) {
                    // The source file is deleted only after save reports a path. If the save
                    // fails, the original stays and its path is returned.
                    String saved = ImageHelper.save(bitmap);
                    if (!TextUtils.isEmpty(saved)) {
                        path = saved;
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure falls back to the original path set at the top of the method.
            e.printStackTrace();
        }
        return path;
    }

}
