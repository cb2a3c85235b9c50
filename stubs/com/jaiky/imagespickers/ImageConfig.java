/*
 * Stand-in for the image picker library com.jaiky.imagespickers (not served): the picker's settings. This picker has
 * no status bar colour, title, preview or camera folder of its own, so those settings are taken and left unused.
 */
package com.jaiky.imagespickers;

public class ImageConfig {

    ImageLoader loader;
    int titleBgColor;
    int titleSubmitTextColor;
    boolean mutiSelect;
    int mutiSelectMaxSize = 9;

    public static class Builder {

        private final ImageConfig config = new ImageConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder filePath(String path) {
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            config.mutiSelectMaxSize = size;
            return this;
        }

        public Builder closePreview() {
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
