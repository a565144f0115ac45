/*
 * Lets a Gson field hold JSON that arrives inside a string. The factory matches any JsonTo type
 * and builds an Adapter for its type argument, which reads the string token and parses its text a
 * second time into T. Writing reverses this by turning value into JSON text and emitting that text
 * as a string. The factory has to be registered on the Gson instance for JsonTo fields to use it.
 */
package com.callerex.gsl.common.utils;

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
import java.lang.reflect.TypeVariable;

/**
 * 对于非标准JSON Response
 * 也许后台返回的JSON格式异常，包含各种变量封装，也许含有非JSON字段
 * 通过JsonTo<T>中的 `T value;` 来获取真正的JSON服务器数据，而在
 * value 所属的模型中去掉包含外包层变量
 */
public final class JsonTo<T> {

    public final T value;

    public JsonTo(T value) {
        this.value = value;
    }

    public final static TypeAdapterFactory TYPE_ADAPTER_FACTORY = new TypeAdapterFactory() {
        @Override
        public <TT> TypeAdapter<TT> create(Gson gson, TypeToken<TT> type) {

            // A raw JsonTo without a type argument falls back to Object, which keeps the text
            // unparsed; for any other type the factory returns null so Gson tries its next
            // factory.
            if (type.getRawType() == JsonTo.class) {
                return (TypeAdapter<TT>) (type.getType() instanceof ParameterizedType
                        ? new Adapter<>(gson, ((ParameterizedType) type.getType())
                                .getActualTypeArguments()[0])
                        : new Adapter<>(gson, Object.class));
            }

            return null;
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
        public void write(JsonWriter writer, JsonTo<T> value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            if (value.value instanceof String)
                writer.value((String) value.value);
            else
                writer.value(gson.toJson(value.value));
        }

        @Override
        public JsonTo<T> read(JsonReader reader) throws IOException {

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            // For JsonTo<Foo>, a string token whose text is {"a":1} goes through fromJson into a
            // Foo; for String, Object or an unresolved type variable the text itself becomes
            // value.
            if (type == String.class || type == Object.class || (type instanceof TypeVariable))
                return new JsonTo<>((T) reader.nextString());

            return new JsonTo<>((T) gson.fromJson(reader.nextString(), type));
        }
    }
}
