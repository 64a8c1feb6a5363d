/*
 * Holds one request parameter as a key and an untyped value, set in the constructor with no
 * setters.
 */
package com.talvevo.mobile.multi_factor.net;

/**
 * 请求参数键值对
 */
public class KeyValue {

	private String key;
	private Object value;

	public KeyValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
