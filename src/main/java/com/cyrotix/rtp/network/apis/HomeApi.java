/*
 * Declares the Retrofit GET request for home content, passing the key as the api_secret_key query
 * parameter.
 */
package com.cyrotix.rtp.network.apis;

import com.cyrotix.rtp.network.model.HomeContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {
    @GET("get_home_content")
    Call<HomeContent> getHomeContent(@Query("api_secret_key") String apiKey);
}
