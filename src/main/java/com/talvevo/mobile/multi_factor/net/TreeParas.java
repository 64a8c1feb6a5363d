/*
 * Carries one web-service parameter as three strings, key, value and type, set only through the
 * constructor.
 */
package com.talvevo.mobile.multi_factor.net;

/**
 * WebService参数：键、值和类型（"int" 按整数发送，其余按字符串）
 */
public class TreeParas {

	private String key;
	private String value;
	private String type;

	public TreeParas(String key, String value, String type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}
}
