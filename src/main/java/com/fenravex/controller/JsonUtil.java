/*
 * Converts CommonJsonInfo objects to and from JSON text with the Jackson 1.x (org.codehaus)
 * ObjectMapper; the write side returns an org.json JSONObject. The mapper, generator and writer
 * are static fields shared by all callers. Each conversion method calls init() first, which
 * replaces all three. Failures are logged through ViewUtil and produce a null result.
 */
package com.fenravex.controller;

import com.fenravex.dao.CommonJsonInfo;
import com.fenravex.tools.ViewUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	// 定义jackson对象
	private static JsonGenerator jsonGenerator = null;
	private static ObjectMapper objectMapper = null;
	private static StringWriter stringWriter = null;

	public static void init() {
		objectMapper = new ObjectMapper();
		// A new writer each time means a write starts from empty text, so writeEntity2JSON reads
		// only the object it just wrote.
		stringWriter = new StringWriter();
		try {
			jsonGenerator = objectMapper.getJsonFactory()
					.createJsonGenerator(stringWriter);
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		}
	}

	/**
	 * Flushes and closes the generator, then drops the generator and mapper. Later conversions
	 * still work, because each one calls init() first.
	 */
	public static void destory() {
		try {
			if (jsonGenerator != null)
				jsonGenerator.flush();
			if (jsonGenerator != null && !jsonGenerator.isClosed())
				jsonGenerator.close();
			jsonGenerator = null;
			objectMapper = null;
			// 建议垃圾收集 进行垃圾回收
			System.gc();
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		}
	}

	/**
	 * Returns null if writing fails or the written text does not parse as a JSONObject.
	 */
	public static JSONObject writeEntity2JSON(CommonJsonInfo commonJsonInfo) {
		init();
		JSONObject json = null;
		try {
			jsonGenerator.writeObject(commonJsonInfo);
			json = new JSONObject(stringWriter.toString());
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
		return json;
	}

	public static CommonJsonInfo readJson2Entity(String jsonString) {
		// Needed even though only objectMapper is used, since that field starts as null and
		// destory() sets it back to null.
		init();
		CommonJsonInfo commonJsonInfo = null;
		try {
			commonJsonInfo = objectMapper.readValue(jsonString,
					CommonJsonInfo.class);
		} catch (JsonParseException e) {
			ViewUtil.showLogfoException(e);
		} catch (JsonMappingException e) {
			ViewUtil.showLogfoException(e);
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		}
		return commonJsonInfo;
	}

}
