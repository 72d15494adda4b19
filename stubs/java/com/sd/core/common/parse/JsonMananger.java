// Replaces the app's missing core library: JSON text to beans, through Gson.
package com.sd.core.common.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonMananger {

	private static final Gson GSON = new Gson();

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static <T> List<T> jsonToList(String json, Class<T> cls) {
		return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}
}
