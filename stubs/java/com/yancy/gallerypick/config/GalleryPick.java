// Stand-in for GalleryPick (com.yancy.gallerypick), which no Maven registry serves: written from this app's calls.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Opens the "gallery". The device gallery is not rebuilt: {@link #open(Activity)} runs synchronously,
 * calls the callback's onStart, then hands onSuccess the image files (*.jpg, *.jpeg, *.png, sorted
 * by name, absolute paths) in the app's pictures folder,
 * {@code activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)} - at most maxSize of them for
 * a multi-select pick, one otherwise - or calls onCancel when there is none, and then onFinish.
 */
public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();

    private GalleryConfig galleryConfig;

    private GalleryPick() {
    }

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    /**
     * Unlike GalleryPick, which starts its gallery activity and calls back after the user picks,
     * this stub shows nothing and calls back before returning.
     */
    public void open(Activity activity) {
        if (galleryConfig == null || galleryConfig.getIHandlerCallBack() == null) {
            return;
        }
        IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        callBack.onStart();
        int limit = galleryConfig.isMultiSelect() ? galleryConfig.getMaxSize() : 1;
        List<String> photos = findImages(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), limit);
        if (photos.isEmpty()) {
            callBack.onCancel();
        } else {
            callBack.onSuccess(photos);
        }
        callBack.onFinish();
    }

    /** A new list of the image files in the folder, by name, at most limit of them. */
    private static List<String> findImages(File folder, int limit) {
        List<String> photos = new ArrayList<String>();
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return photos;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (photos.size() >= limit) {
                break;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                photos.add(file.getAbsolutePath());
            }
        }
        return photos;
    }
}
