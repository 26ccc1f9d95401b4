/*
 * Retrofit interface for the app's HTTP calls: GETs and a form-encoded POST whose bodies Gson
 * parses into a JsonObject, plus a GET that returns the raw body for downloads.
 */
package com.welnoza.runningpace.net;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
	/**
	 * encoded = true keeps slashes in dynamicUrl unescaped, so it may hold a path of several
	 * segments.
	 */
	@GET("{path}")
	Call<JsonObject> getData(@Path(value = "path", encoded = true) String dynamicUrl,
							 @QueryMap Map<String, String> options);

	@GET("{path}")
	Call<JsonObject> getListData(@Path(value = "path", encoded = true) String dynamicUrl,
								 @QueryMap Map<String, String> options);
	@FormUrlEncoded
	@POST
	Call<JsonObject> getDataToPost(@Url String loginUrl, @FieldMap Map<String, String> feilds);

	@GET
	Call<JsonObject> getDataWithUrl(@Url String loginUrl, @QueryMap Map<String, String> options);

	@GET()
	Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
