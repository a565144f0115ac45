/*
 * Stores a value in JSON as a string that holds the value's own JSON, so the value is encoded
 * twice. The factory answers only for JsonTo and builds an Adapter bound to the declared type
 * argument, and the Adapter nests or unnests the inner JSON with the same Gson instance. Gson uses
 * it only once the factory is registered.
 */
package com.priroto.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a value of T that is written to and read from JSON as a string
 * containing the JSON representation of that value.
 */

public final class JsonTo<T> {

    public final T value;

    //避免外部创建 此类只用于转换值
    private JsonTo(T value) {
        this.value = value;
    }

    public static final TypeAdapterFactory TYPE_ADAPTER_FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override public <TT> TypeAdapter<TT> create(Gson gson, TypeToken<TT> type) {
            // Returning null lets Gson try its other factories for every type except JsonTo.
            if (type.getRawType() != JsonTo.class) {
                return null;
            }
            if (type.getType() instanceof ParameterizedType) {
                return (TypeAdapter<TT>) (TypeAdapter<?>) new Adapter<Object>(gson, ((ParameterizedType) type.getType()).getActualTypeArguments()[0]);
            }
            // A raw JsonTo has no type argument, so inner JSON is read as Object and yields Gson's
            // generic maps, lists, strings and numbers.
            return (TypeAdapter<TT>) (TypeAdapter<?>) new Adapter<Object>(gson, Object.class);
        }
    };

    private static class Adapter<T> extends TypeAdapter<JsonTo<T>> {
        private final Gson gson;
        private final Type type;

        private Adapter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public void write(JsonWriter out, JsonTo<T> jsonTo) throws IOException {
            if (jsonTo == null) {
                out.nullValue();
                return;
            }
            // For example, a value of List [1, 2] is written as the string "[1,2]".
            out.value(gson.toJson(jsonTo.value));
        }

        @Override public JsonTo<T> read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The token must be a string, and its text is parsed again against the stored type.
            return new JsonTo<>(gson.<T>fromJson(in.nextString(), type));
        }
    }
}
