/*
 * Converts a JSON string into an object of the requested class through JsonMapper. A String target
 * returns the input unchanged, and any exception is logged and yields an empty string.
 */
package com.syritec.common.json;

import android.util.Log;

public class JsonUtils {
    private static String TAG = "JsonUtils";

    public static Object jsonToObject(String jsonStr, Class<?> returnType) {
        Object rtnObject = jsonStr;
        try {
            if (!String.class.equals(returnType)) {
                rtnObject = JsonMapper.json2pojo(jsonStr, returnType);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            rtnObject = "";
        }
        return rtnObject;
    }

}
