/*
 * Converts between objects and JSON through one shared Gson instance created when the class loads,
 * with dates formatted as yyyy-MM-dd HH:mm:ss. All the static methods use that instance, and the
 * private constructor keeps the class from being instantiated.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Json转换工具类
 */
public class GsonUtil2 {
	private static Gson gson = null;

	static {

		if (gson == null) {
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();

		}
	}

	private GsonUtil2() {

	}

	/**
	 * 对象转换到json格式
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		String gsonRes = null;
		if (gson != null) {
			gsonRes = gson.toJson(object);
		}
		return gsonRes;
	}

	/**
	 * 转成对象
	 * 
	 * @param json
	 * @param classz
	 * @param <T>
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> classz) {
		T result = null;
		if (gson != null) {
			result = gson.fromJson(json, classz);
		}
		return result;
	}

	public static <T> List<T> fromJsonList(String json,
			Class<T> classz) {
		List<T> resultList = null;
		if (gson != null) {
			// The list type is built at runtime from classz, so elements are deserialized as that
			// class.
			resultList = gson.fromJson(json,
					TypeToken.getParameterized(List.class, classz).getType());
		}
		return resultList;
	}

	public static <T> List<Map<String, T>> fromJsonListMap(String json) {
		List<Map<String,T>> resultList = null;
		if (gson != null) {
			// Here T is not known at runtime, so map values get Gson's default types (nested
			// objects as maps, numbers as Double) whatever T the caller names.
			resultList = gson.fromJson(json,
					new TypeToken<List<Map<String, T>>>() {
					}.getType());
		}
		return resultList;
	}

	public static <T> Map<String, T> fromJsonMap(String json) {
		Map<String, T> resultMap = null;
		if (gson != null) {
			resultMap = gson.fromJson(json, new TypeToken<Map<String, T>>() {
			}.getType());
		}
		return resultMap;
	}

}
