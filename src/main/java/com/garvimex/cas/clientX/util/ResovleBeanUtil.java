/*
 * Turns the JSON text received for a user into a section map and typed bean lists using fastjson.
 */
package com.garvimex.cas.clientX.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResovleBeanUtil {

	public static Map<String, Object> getContents(String beanJsonStr) {

		Map<String, Object> contentMap = new HashMap<String, Object>();
		// A null or empty array gives an empty map; each element must be a JSON object, and a key
		// repeated in a later element overwrites the earlier value.
		JSONArray array = JSONArray.parseArray(beanJsonStr);
		if (null == array || array.size() == 0) {
			return contentMap;
		}
		for (Object object : array) {
			contentMap.putAll(JSONObject.parseObject(((JSONObject) object).toJSONString(), Map.class));
		}

		return contentMap;
	}

	public static List<?> getBeans(Object jsonBean, Class<?> clazz) {
		// Accepts a parsed JSONArray or raw JSON text; null or any other type gives null.
		if (jsonBean instanceof JSONArray) {
			return JSONArray.parseArray(((JSONArray) jsonBean).toJSONString(), clazz);
		} else if (jsonBean instanceof String) {
			return JSONArray.parseArray((String) jsonBean, clazz);
		} else {
			return null;
		}
	}

	public static void main(String[] args) {
	}
}
