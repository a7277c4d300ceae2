// Stand-in for the image loader library's CacheWorker (no registry serves it): only its Builder of load
// options (wanted size, loading image), the part the app calls.
package com.android.framework.imageloader;

public class CacheWorker {

    public static class Builder {
        final int width;
        final int height;
        int loadingImage;

        /** Wanted size in pixels; 0 keeps the picture's own size. */
        public Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** Resource shown while the picture loads (0: none). */
        public Builder setLoadingImage(int resId) {
            this.loadingImage = resId;
            return this;
        }
    }
}
