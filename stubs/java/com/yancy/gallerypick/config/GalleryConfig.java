// Stand-in for GalleryConfig (GalleryPick, com.yancy.gallerypick), which no Maven registry serves: written from this app's calls.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

/**
 * The settings GalleryPick opens with, made by {@link Builder}. A config reads its builder's values
 * when GalleryPick opens, so a change made through {@link #getBuilder()} applies to this config.
 * Only the callback, multiSelect and maxSize count: the stand-in shows no gallery, camera or crop, so
 * the other settings do nothing.
 */
public class GalleryConfig {

    private final Builder builder;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    /** The builder this config was built from. */
    public Builder getBuilder() {
        return builder;
    }

    IHandlerCallBack getIHandlerCallBack() {
        return builder.iHandlerCallBack;
    }

    boolean isMultiSelect() {
        return builder.multiSelect;
    }

    int getMaxSize() {
        return builder.maxSize;
    }

    public static class Builder {

        private IHandlerCallBack iHandlerCallBack;
        private boolean multiSelect;
        /** No limit until maxSize or multiSelect(boolean, int) sets one. */
        private int maxSize = Integer.MAX_VALUE;

        public Builder() {
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        /** The FileProvider authority for camera pictures. */
        public Builder provider(String provider) {
            return this;
        }

        /** The images already picked. */
        public Builder pathList(List<String> pathList) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            this.multiSelect = multiSelect;
            this.maxSize = maxSize;
            return this;
        }

        /** The most images a multi-select pick returns. */
        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            return this;
        }

        public Builder isOpenCamera(boolean openCamera) {
            return this;
        }

        /** Where camera pictures are stored. */
        public Builder filePath(String filePath) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
