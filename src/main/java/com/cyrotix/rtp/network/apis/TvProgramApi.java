/*
 * Declares the Retrofit GET request for the TV program list, keyed by the api_secret_key query
 * parameter.
 */
package com.cyrotix.rtp.network.apis;

import com.cyrotix.rtp.network.model.Program;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TvProgramApi {
    @GET("get_tv_program")
    Call<Program> getProgram(@Query("api_secret_key") String key);
}
