package com.up72.ihaoengineer.model;

/**
 * The upload server's answer for one image.
 */
public class UploadModel {

    private String relativePath;

    public String getRelativePath() {
        return relativePath;
    }
}
