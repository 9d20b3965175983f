/*
 * Declares Retrofit POST endpoints that each send a caller-built RequestBody and return an
 * unexecuted Call that yields a Fileuploadresponse.
 */
package com.obrotro.Interface;

import com.obrotro.other.uploadFile.Fileuploadresponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ProfileApi {
    /**
     * value is sent verbatim as the Authorization header.
     */
    @POST("api/HazardIntimationAPI/SubmitHazardInitimaztion")
    Call<Fileuploadresponse> UploadHazardInitimaztionFile(@Header("Authorization") String value, @Body RequestBody params);

    /**
     * Unlike the other two endpoints, this one takes no Authorization header argument.
     */
    @POST("api/ProcessAbnormalityAPI/SubmitProcessAbnormalities")
    Call<Fileuploadresponse> UploadProcessAbnormalityFile(@Body RequestBody params);

    @POST("api/HotWork/SubmitHotWorkRequest")
    Call<Fileuploadresponse> UploadHotWorkFile(@Header("Authorization") String value, @Body RequestBody params);
}
