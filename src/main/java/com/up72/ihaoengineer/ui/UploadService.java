/*
 * Describes one POST to "upload", relative to the client's base URL, that sends a multipart body
 * and returns an UploadModel.
 */
package com.up72.ihaoengineer.ui;

import com.up72.ihaoengineer.model.UploadModel;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {

    @POST("upload")
    Call<UploadModel> uploadImage(@Body MultipartBody body);
}
