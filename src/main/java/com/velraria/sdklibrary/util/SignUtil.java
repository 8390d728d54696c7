/*
 * Builds request signatures from parameters sorted by ascending key and joined as key=value pairs
 * with "&". The joined text is prefixed with GameParams.GAME_KEY, hashed with Md5Util.getMD5 and
 * upper-cased. The input can be the split string form of a RequestParams, a Map, or the map inside
 * a RequestParams.
 */
package com.velraria.sdklibrary.util;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.http.httplibrary.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignUtil{

	/**
	 * 对请求参数进行字典排序
	 */
	public static String sort(ArrayList<NameValuePair> params) {
		// 为了保证一一对应，用一个map保存key和value
		Map<String, String> paramsValue = new HashMap<String, String>();

		ArrayList<String> paramsKey = new ArrayList<String>();
		for (int i = 0; i < params.size(); i++) {
			String key = params.get(i).getName();
			String value = params.get(i).getValue();
			// Duplicate names collapse to their last value, but each occurrence stays in
			// paramsKey, so a repeated key appears twice in the output with that same value.
			paramsValue.put(key, value);
			paramsKey.add(key);
		}

		// 对所有的key 进行排序
		String[] sourceKeys = paramsKey.toArray(new String[paramsKey.size()]);
		// String natural order compares UTF-16 code units, so uppercase keys sort before lowercase
		// ones: "B" comes before "a".
		Arrays.sort(sourceKeys);

		StringBuilder sorted = new StringBuilder();
		for (int i = 0; i < sourceKeys.length; i++) {
			sorted.append(sourceKeys[i]).append("=")
					.append(paramsValue.get(sourceKeys[i]));
			if (i < sourceKeys.length - 1) {
				sorted.append("&");
			}
		}

		return sorted.toString();
	}

	/**
	 * 使用 Map按key进行排序，空map返回null
	 */
	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}

		// The comparator gives the same order as String's natural ordering.
		Map<String, String> sortMap = new TreeMap<String, String>(
				new MapKeyComparator());

		sortMap.putAll(map);

		return sortMap;
	}

	static class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {

			return str1.compareTo(str2);
		}
	}
	
	/**
	 * 字符串分割后排序，计算校验码
	 */
	public static String getSignFromSplitStr(RequestParams content){
		String sign;
		ArrayList<NameValuePair> formparams = new ArrayList<>();
		
		String[] array = content.toString().split("&");
		for(String s : array){
			String[] ss = s.split("=");
			// A pair without "=" gets an empty value, and text after a second "=" is dropped
			// because only ss[1] is kept: "a=b=c" yields a with value b.
			formparams.add(new BasicNameValuePair(ss[0], ss.length > 1 ? ss[1] : ""));
		}
		
		String stringParams = SignUtil.sort(formparams);
		sign = Md5Util.getMD5( GameParams.GAME_KEY+ stringParams).toUpperCase();
		
		return sign;
	}
	
	/**
	 * map按key名称排序后拼接，计算校验码
	 */
	public static String getSignByMap(Map<String, String> map){
		String sign;
		map = SignUtil.sortMapByKey(map);
		String params = "";
		for(String key : map.keySet()){
			params += key +"="+map.get(key)+"&";
		}
		// Strips the trailing "&", so {b=2, a=1} becomes "a=1&b=2" before the key prefix is added.
		params = params.substring(0,params.length()-1);
		sign = Md5Util.getMD5( GameParams.GAME_KEY + params).toUpperCase();
		return sign;
	}
	
	/**
	 * 直接通过RequestParams对象计算校验码
	 */
	public static String getSignByRequestParams(RequestParams content){
		String sign;
		Map<String, String> map = SignUtil.sortMapByKey(content.getMap());
		String params = "";
		for(String key : map.keySet()){
			params += key +"="+map.get(key)+"&";
		}
		params = params.substring(0,params.length()-1);
		sign = Md5Util.getMD5( GameParams.GAME_KEY + params).toUpperCase();
		return sign;
	}
}
