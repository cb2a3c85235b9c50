package com.up72.ihaoengineer.task;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A successful answer goes to onSuccess, any other answer or a failed call to onFailure.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void onSuccess(@Nullable T data);

    public abstract void onFailure(String str);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailure(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t.getMessage());
    }
}
