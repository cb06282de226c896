/*
 * Insertion-ordered map of named parameters that converts to and from JSON through the shared
 * JsonBinder; entries keep the order in which they were put.
 */
package com.jb.data;

import com.jb.util.json.JsonBinder;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataParams extends LinkedHashMap<String, Object> implements
		Serializable, Cloneable {

	/**
	 * 主要用于查询参数、表名、主键名、自定义SQL、字段信息 参照结构： params="{""where"":""rq"",""table"":""table"",""primaryKey"":""primaryKey""}"
	 */

	private static final long serialVersionUID = -7352199330422720404L;

	public Object getValue(String key) {
		// Scans the entries linearly instead of calling get, with the same result for a non-null
		// key; a null key throws here, although the map itself accepts one.
		for (Map.Entry<String, Object> entry : this.entrySet()) {
			String key1 = entry.getKey();
			if (key.equals(key1)) {
				return entry.getValue();
			}
		}
		return null;
	}
	
	public String toJson() {
		return JsonBinder.getJsonBinder().toJson(this);
	}

	/**
	 * The map is built as a DataParams.
	 */
	public static DataParams toBean(String jsonString) {
		return JsonBinder.getJsonBinder().toMap(jsonString, DataParams.class);
	}
	
	/**
	 * Demo: prints the entries, then their JSON, then the entries again after parsing that JSON
	 * back into a DataParams.
	 */
	public static void main(String[] args) throws IOException {
		DataParams params = new DataParams();
		params.put("test1", "测试1");
		params.put("test2", 32);
		params.put("test3", "测试3");
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object keyValue = entry.getValue();
			System.out.println(key + ":" + keyValue);
		}

		try {
			String json = params.toJson();
			System.out.println(json);
			DataParams params2 = toBean(json);
			for (Map.Entry<String, Object> entry : params2.entrySet()) {
				String key = entry.getKey();
				Object keyValue = entry.getValue();
				System.out.println(key + ":" + keyValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
