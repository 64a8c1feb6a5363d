/*
 * Collects request parameters as an ordered list of key/value pairs and turns them into request
 * forms. Those forms are a plain map, a hand-built JSON object string, or a map holding that
 * string under the single key "jsonStr". Repeated keys all stay in the list: the plain map keeps
 * the last value, the JSON text writes every pair, and getValue returns the first match.
 */
package com.talvevo.mobile.multi_factor.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基础请求参数对象
 */
public class BaseParameters {

	/** 普通请求参数 */
	private List<KeyValue> normalParamsList = new ArrayList<>();

	/**
	 * 请求参数添加
	 * 
	 * @param key
	 * @param value
	 */
	public void addParameters(String key, Object value) {
		// Appends without looking for an existing key, so adding a key twice keeps both entries.
		normalParamsList.add(new KeyValue(key, value));
	}

	/**
	 * 请求参数列表转换成请求参数Map
	 * 
	 * @return Map<String,Object>
	 */
	public Map<String, Object> list2map() {
		Map<String, Object> reqParamsMap = new HashMap<String, Object>();
		for (KeyValue parameters : normalParamsList) {
			// HashMap.put replaces earlier entries, so for a repeated key the later value wins,
			// and the map does not keep insertion order.
			reqParamsMap.put(parameters.getKey(), parameters.getValue());
		}
		return reqParamsMap;
	}

	/**
	 * 请求参数列表转换成JSON字符串，以"jsonStr"为键放入Map
	 *
	 * @return Map<String,Object>
	 */
	public Map<String, Object> list2map2() {
		Map<String, Object> reqParamsMap = new HashMap<String, Object>();
		reqParamsMap.put("jsonStr", listTojson());
		return reqParamsMap;
	}


	/**
	 * 根据Key获取请求参数值
	 * 
	 * @param key
	 * @return
	 */
	public Object getValue(String key) {
		// A null or empty key returns null without searching, the same result as a key that is
		// absent.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		Iterator<KeyValue> iterator = normalParamsList.iterator();
		while (iterator.hasNext()) {
			KeyValue parameters = iterator.next();
			if (parameters.getKey().equals(key)) {
				return parameters.getValue();
			}
		}
		return null;
	}


	public String listTojson(){
		StringBuilder json = new StringBuilder();
		json.append("{");
		if(normalParamsList!=null && normalParamsList.size()>0){
			for (KeyValue value : normalParamsList){
				json.append("\""+escapeJson(value.getKey())+"\":\""+escapeJson(value.getValue())+"\"");
				json.append(",");
			}
			// Replaces the trailing comma with the closing brace; pairs a=1, b=2 give
			// {"a":"1","b":"2"}, every value written as a JSON string whatever its type.
			json.setCharAt(json.length()-1,'}');
		}else {
			json.append("}");
		}
		return json.toString();
	}

	/** 转义JSON字符串中的反斜杠和双引号 */
	private static String escapeJson(Object value) {
		// Backslashes are escaped before quotes so the backslashes added for quotes are not
		// doubled; String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
