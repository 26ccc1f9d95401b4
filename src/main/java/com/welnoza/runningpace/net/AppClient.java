/*
 * Posts form fields through a newly built ApiService and delivers the Gson response to the
 * caller's callback asynchronously, after copying the fields and blanking null values.
 */
package com.welnoza.runningpace.net;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class AppClient {

	public static void requestData(String url,Map fields, boolean isPost,
								   Callback<JsonObject> callback) {

		DefaultRestClient defaultRestClient = new DefaultRestClient();
		ApiService apiService = defaultRestClient.getClient(ApiService.class);

		String dynamicUrl = url;
		Call<JsonObject> call = null;
		HashMap<String, String> map = new HashMap<String, String>();

		if (fields!= null)
			map.putAll(fields);

		// The cast holds because getParamsValidation returns the same map it was given.
		map = (HashMap<String, String>) getParamsValidation(map);

		call = apiService.getDataToPost(dynamicUrl, map);
		call.enqueue(callback);
	}


	// Replaces null values with empty strings
	public static Map<String, String> getParamsValidation(Map<String, String> map){

		// Entries are edited in place through setValue; keys are left as they are, and the
		// returned map is the argument itself.
		for (Map.Entry<String, String> pair : map.entrySet()) {
			if (pair.getValue() == null){
				pair.setValue("");
			}
		}
		return map;
	}

}
