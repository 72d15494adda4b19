// Replaces the app's missing core library: asynchronous GET through OkHttp 2, the body parsed into
// the callback's type argument, both callbacks on the main thread.
package com.sd.core.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class OkHttpClientManager {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Gson GSON = new Gson();

	public static <T> void getAsyn(String url, final ResultCallback<T> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Request request = new Request.Builder().url(url).build();
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request failed, final IOException e) {
				main.post(new Runnable() {
					public void run() {
						callback.onError(failed, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				try {
					String body = response.body().string();
					final T result = callback.mType == String.class ? (T) body : GSON.<T>fromJson(body, callback.mType);
					main.post(new Runnable() {
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (final Exception e) {
					onFailure(request, e instanceof IOException ? (IOException) e : new IOException(e));
				}
			}
		});
	}

	public static abstract class ResultCallback<T> {

		final Type mType;

		public ResultCallback() {
			Type superclass = getClass().getGenericSuperclass();
			mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
