/*
 * Reads single fields and arrays out of JSON text with org.json, and maps objects to bean classes
 * with Gson. The scalar helpers swap a missing or JSON null field for a default ("", -1 or false),
 * and the String overloads reparse the whole text on every call. Each list helper parses the
 * top-level object and walks one named array. It turns each element back into text and hands it to
 * jsonToBean, keeping array order.
 */
package com.sydanex.bookstore.util.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.bean.BookPartInfo;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParseUtil {

	/**
	 * Unlike the other String overloads this does not guard empty input, so "" throws a
	 * JSONException, as does malformed text.
	 */
	public static String jsonToString(String result, String key)
			throws Exception {
		JSONObject jsonObject = new JSONObject(result);
		return !jsonObject.isNull(key) ? jsonObject.getString(key) : "";
	}

	/**
	 * -1 stands for empty text, a missing key or a JSON null, so a stored -1 looks the same;
	 * getInt also accepts numeric strings, so "5" gives 5.
	 */
	public static int jsonToInt(String json, String key) throws Exception {
		int result = -1;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jobj = new JSONObject(json);
			result = !jobj.isNull(key) ? jobj.getInt(key) : -1;
		}
		return result;
	}

	/**
	 * Empty text, a missing key and JSON null all give false; a non-boolean value throws.
	 */
	public static boolean jsonToBoolean(String json, String key)
			throws Exception {
		boolean result = false;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jobj = new JSONObject(json);
			result = !jobj.isNull(key) ? jobj.getBoolean(key) : false;
		}
		return result;
	}

	public static int jsonToInt(JSONObject jsonObject, String key)
			throws Exception {
		return !jsonObject.isNull(key) ? jsonObject.getInt(key) : -1;
	}

	/**
	 * Besides a missing key and JSON null, a string whose text is null in any case, such as
	 * "NULL", also comes back as "".
	 */
	public static String jsonToString(JSONObject jsonObject, String key)
			throws Exception {
        if (!jsonObject.isNull(key)) {
            String string = jsonObject.getString(key);
            if (!string.equalsIgnoreCase("null"))
                return string;
        }
		return "";
	}

	public static boolean jsonToBoolean(JSONObject jsonObject, String key)
			throws Exception {
		return jsonObject.isNull(key) ? false : jsonObject.getBoolean(key);
	}

    /**
     * Builds a fresh Gson per call; JSON fields the bean class lacks are skipped.
     */
    public static <T> T jsonToBean(String jsonResult, Class<T> clz)
            throws Exception
    {
        Gson gson = new Gson();
        return gson.fromJson(jsonResult, clz);
    }

    /**
     * Returns null for empty text or when the books key is absent, and an empty list when the
     * array is empty, so callers must check for null. A key present with a JSON null value passes
     * has() and then makes getJSONArray throw.
     */
    public static ArrayList<BookInfo> jsonToBookInfolist(String jsonResult)
            throws Exception
    {
        ArrayList<BookInfo> infoList = null;
        if (TextUtils.isEmpty(jsonResult))
        {
            return infoList;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (jsonObject.has("books"))
        {
            infoList = new ArrayList<BookInfo>();
            JSONArray arrayData = jsonObject.getJSONArray("books");
            for (int i = 0; i < arrayData.length(); i++)
            {
                String json = arrayData.getString(i);
                BookInfo info = jsonToBean(json, BookInfo.class);
                infoList.add(info);
            }
        }
        return infoList;
    }
    
    /**
     * Same contract as jsonToBookInfolist, over the parts array.
     */
    public static ArrayList<BookPartInfo> jsonToBookPartInfolist(String jsonResult)
            throws Exception
    {
        ArrayList<BookPartInfo> infoList = null;
        if (TextUtils.isEmpty(jsonResult))
        {
            return infoList;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (jsonObject.has("parts"))
        {
            infoList = new ArrayList<BookPartInfo>();
            JSONArray arrayData = jsonObject.getJSONArray("parts");
            for (int i = 0; i < arrayData.length(); i++)
            {
                String json = arrayData.getString(i);
                BookPartInfo info = jsonToBean(json, BookPartInfo.class);
                infoList.add(info);
            }
        }
        return infoList;
    }
    
    /**
     * Same contract as jsonToBookInfolist, over the courses array.
     */
    public static ArrayList<CourseInfo> jsonToCourseInfolist(String jsonResult)
            throws Exception
    {
        ArrayList<CourseInfo> infoList = null;
        if (TextUtils.isEmpty(jsonResult))
        {
            return infoList;
        }
        JSONObject jsonObject = new JSONObject(jsonResult);
        if (jsonObject.has("courses"))
        {
            infoList = new ArrayList<CourseInfo>();
            JSONArray arrayData = jsonObject.getJSONArray("courses");
            for (int i = 0; i < arrayData.length(); i++)
            {
                String json = arrayData.getString(i);
                CourseInfo info = jsonToBean(json, CourseInfo.class);
                infoList.add(info);
            }
        }
        return infoList;
    }

	public static ArrayList<EtInfo> jsonToEtInfolist(String jsonResult)
			throws Exception {
		// Logs the whole response text before parsing, even when it is empty.
		MyLog.d(JsonParseUtil.class, "jsonToEtInfolist jsonResult:"+jsonResult);
		ArrayList<EtInfo> infoList = null;
		if (TextUtils.isEmpty(jsonResult)) {
			return infoList;
		}
		JSONObject jsonObject = new JSONObject(jsonResult);
		if (jsonObject.has("types")) {
			infoList = new ArrayList<EtInfo>();
			JSONArray arrayData = jsonObject.getJSONArray("types");
			for (int i = 0; i < arrayData.length(); i++) {
				String json = arrayData.getString(i);
				EtInfo info = jsonToBean(json, EtInfo.class);
				infoList.add(info);
			}
		}
		return infoList;
	}
	
	/**
	 * Same contract over the subjects array; this one also logs the full text first.
	 */
	public static ArrayList<EsInfo> jsonToEsInfolist(String jsonResult)
			throws Exception {
		MyLog.d(JsonParseUtil.class, "jsonToEsInfolist jsonResult:"+jsonResult);
		ArrayList<EsInfo> infoList = null;
		if (TextUtils.isEmpty(jsonResult)) {
			return infoList;
		}
		JSONObject jsonObject = new JSONObject(jsonResult);
		if (jsonObject.has("subjects")) {
			infoList = new ArrayList<EsInfo>();
			JSONArray arrayData = jsonObject.getJSONArray("subjects");
			for (int i = 0; i < arrayData.length(); i++) {
				String json = arrayData.getString(i);
				EsInfo info = jsonToBean(json, EsInfo.class);
				infoList.add(info);
			}
		}
		return infoList;
	}
}
