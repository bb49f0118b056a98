/*
 * Builds Gson instances that share a fixed date pattern, keep HTML characters unescaped, write
 * null fields, skip any field named fileKey, and use a custom serializer for commons-beanutils
 * BasicDynaBean. The two factories differ only in which BasicDynaBean serializer they register.
 * Both serializers walk the bean's declared dynamic properties. A property declared as
 * java.util.List is turned into JSON text by a fresh no-result Gson and then stored as a string
 * value, so nested lists come out as strings inside strings. Every other property becomes its
 * toString text, or an empty string when it is null.
 */
package com.cysavan.homectrl.http.requestmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.DynaProperty;

public class GsonUtil
{
	/** 获取默认的Gson对象 **/
	public static Gson getDefaultGson()
	{
		// Each call builds a new Gson with the same settings, so any two results behave the same.
		return new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss") // 设置格式化日期
				.disableHtmlEscaping() // 禁止转义HTML标签
				.serializeNulls() // 允许序列化值为null的字段
				.setExclusionStrategies(
						// 设置排除策略
						new FileKeyExclusionStrategy())
				.registerTypeAdapter(BasicDynaBean.class,
						new DynaBeanSerializer()) // 注册BasicDynaBean
				.create();
	}
	
	/** 获取默认的Gson对象 **/
	public static Gson getDefaultGson_noresult()
	{
		// This differs from getDefaultGson in one way: beans get no resultflag or resultmsg. List
		// properties are rendered with this Gson at every nesting level.
		return new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss") // 设置格式化日期
				.disableHtmlEscaping() // 禁止转义HTML标签
				.serializeNulls() // 允许序列化值为null的字段
				.setExclusionStrategies(
						// 设置排除策略
						new FileKeyExclusionStrategy())
				.registerTypeAdapter(BasicDynaBean.class,
						new DynaBeanSerializer_noresult()) // 注册BasicDynaBean
				.create();
	}

	/**
	 * 自定义排除策略
	 *
	 */
	private static class FileKeyExclusionStrategy implements ExclusionStrategy
	{
		/**
		 * No whole class is excluded; only the field check below removes anything.
		 */
		public boolean shouldSkipClass(Class<?> clazz)
		{
			return false;
		}

		public boolean shouldSkipField(FieldAttributes f)
		{
			// Matching is by field name alone, so a field called fileKey is dropped from any class
			// Gson reflects over, at any depth.
			if ("fileKey".equals(f.getName()))
			{
				return true;
			}
			return false;
		}
	}
	/**
	 * 自定义Serializer
	 * 
	 * 说明：序列化可处理多层List <List<List<BasicDynaBean>>-->str 
	 */
	public static class DynaBeanSerializer_noresult implements JsonSerializer<BasicDynaBean> {
		
		@Override
		public JsonElement serialize(BasicDynaBean src, Type typeOfSrc, JsonSerializationContext context) {
			DynaProperty[] dynaProperties = src.getDynaClass().getDynaProperties();
			JsonObject obj = new JsonObject();
			for (DynaProperty property : dynaProperties)   
			{
				// The test compares the declared type name exactly, so a property declared as
				// ArrayList or Collection takes the toString branch instead.
				if("java.util.List".equals(property.getType().getName()))
				{
					//当此时字段为list集合时使用递归循环转化为string
					JsonElement listJson = context.serialize(GsonUtil.getDefaultGson_noresult().toJson(src.get(property.getName())));                                                                                                                                                           
					obj.add(property.getName(),listJson);
				}
				else
				{
					// Numbers, booleans and dates all end up as JSON strings here: an Integer 5
					// becomes "5", and the Gson date pattern is not applied because toString is
					// used.
					obj.add(property.getName(),context.serialize(src.get(property.getName()) == null ? "" : src.get(property.getName()).toString()));  
				}
			}   
			return obj;
		}
	}
	public static class DynaBeanSerializer implements JsonSerializer<BasicDynaBean> {
		
		@Override
		public JsonElement serialize(BasicDynaBean src, Type typeOfSrc, JsonSerializationContext context) {
			DynaProperty[] dynaProperties = src.getDynaClass().getDynaProperties();
			JsonObject obj = new JsonObject();
			//添加resultflag  resultmsg                                                                                                                                            
			obj.add("resultflag",context.serialize("1"));      
			obj.add("resultmsg",context.serialize(""));
			for (DynaProperty property : dynaProperties)   
			{
				if("java.util.List".equals(property.getType().getName()))
				{
					//当此时字段为list集合时使用递归循环转化为string
					JsonElement listJson = context.serialize(GsonUtil.getDefaultGson_noresult().toJson(src.get(property.getName())));                                                                                                                                                           
					obj.add(property.getName(),listJson);
				}
				else
				{
					obj.add(property.getName(),context.serialize(src.get(property.getName()) == null ? "" : src.get(property.getName()).toString()));  
				}
			}   
			return obj;
		}
	}
}
