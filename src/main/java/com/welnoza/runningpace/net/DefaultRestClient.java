package com.welnoza.runningpace.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services that read JSON with Gson. Callbacks run on the main thread, as Retrofit
 * does by default on Android.
 */
public class DefaultRestClient {

	/**
	 * The system property exclo.server (for example http://127.0.0.1:8080) replaces the scheme and
	 * host of the app's server addresses; without it they stay as written.
	 */
	public static String getServerUrl(String url) {
		String server = System.getProperty("exclo.server");
		return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	public <T> T getClient(Class<T> service) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(getServerUrl("https://www.routes.example/"))
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(handler::post)
				.build();
		return retrofit.create(service);
	}
}
