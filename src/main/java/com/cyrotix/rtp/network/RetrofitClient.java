/*
 * Builds the Retrofit instance lazily on the first call and returns that same instance from then
 * on. Response bodies are decoded into the model classes with Gson.
 */
package com.cyrotix.rtp.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrotix.rtp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance, pointed at the API server named by R.string.server_url. Callbacks run
 * on the main thread, where the fragments update their views.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance(Context context) {
        // Only the first call uses its context; later calls ignore theirs, so the base URL is
        // fixed for the life of the process.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
