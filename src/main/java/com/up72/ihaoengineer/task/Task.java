/*
 * Builds a Retrofit implementation of a service interface that talks JSON through Gson.
 */
package com.up72.ihaoengineer.task;

import com.up72.ihaoengineer.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Task {

    public static <T> T createUpLoad(Class<T> service) {
        // A new Retrofit is built on every call, so a changed Constants.baseHostUrl applies from
        // the next call on.
        return new Retrofit.Builder()
                .baseUrl(Constants.baseHostUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
