/*
 * Turns a JSON string into a BaseModel through Gson. All three overloads end in the variant that
 * accepts a map of custom deserializers. That variant reuses one shared default Gson unless the
 * map has entries; in that case it builds a Gson with those type adapters registered for this call
 * only.
 */
package com.solvonex.app.promotion.lib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class TaskPerformer {
    /**
     * A single default instance is reused by every call that passes no custom deserializers.
     */
    private static Gson sGson = new Gson();

    public static BaseModel parse(String jsonString, BaseModel currentModel) throws JSONException, JsonParseException {
        // The target type is the runtime class of the given instance. The instance's own field
        // values are not used, and a new object is returned.
        Class<? extends BaseModel> currentModelClass =  currentModel.getClass();
        return parse(jsonString, currentModelClass, null);
    }

    public static BaseModel parse(String jsonString, Type currentModelClass,
                                  Map<Class<?>, JsonDeserializer<?>> deserializerList) throws JSONException, JsonParseException {
        Gson gson = sGson;
        // A null or empty map both fall back to the shared instance.
        if (deserializerList != null && deserializerList.size() != 0) {
            GsonBuilder builder = new GsonBuilder();
            for (Map.Entry<Class<?>, JsonDeserializer<?>> deserializer : deserializerList.entrySet()) {
                builder.registerTypeAdapter(deserializer.getKey(), deserializer.getValue());
            }
            gson = builder.create();
        }
        // The result is cast to BaseModel, so a type that is not a BaseModel fails with
        // ClassCastException. Gson returns null for an empty string.
        return gson.fromJson(jsonString, currentModelClass);
    }

    public static BaseModel parse(String jsonString, Type currentModelClass) throws JSONException, JsonParseException {
        return parse(jsonString, currentModelClass, null);
    }
}
