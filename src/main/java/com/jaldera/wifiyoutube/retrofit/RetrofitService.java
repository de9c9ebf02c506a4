/*
 * Declares one shared Retrofit client with a Gson converter and a single GET endpoint that sends a
 * search keyword as the q query parameter.
 */
package com.jaldera.wifiyoutube.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitService {

    // For Search Keyword
    public String YOUTUBE_URL = "https://www.sample-forms.example/";
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(YOUTUBE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * The result is a raw ResponseBody, so the caller reads the body itself.
     */
    @GET("active/chamjal/wifiyoutube/skw.php")
    Call<ResponseBody> callSendKeyword(@Query("q") String keyword);
}
