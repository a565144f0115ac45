// Stand-in for thirdpatry.gson.GsonBuilder (relocated gson): hands on to com.google.gson.GsonBuilder.
package thirdpatry.gson;

import java.lang.reflect.Type;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder b = Gson.base();

    public GsonBuilder setExclusionStrategies(ExclusionStrategy... strategies) {
        for (ExclusionStrategy s : strategies) {
            b.setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    return s.shouldSkipField(new FieldAttributes(f));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return s.shouldSkipClass(clazz);
                }
            });
        }
        return this;
    }

    public GsonBuilder registerTypeAdapter(Type type, Object typeAdapter) {
        if (typeAdapter instanceof JsonDeserializer) {
            JsonDeserializer<?> d = (JsonDeserializer<?>) typeAdapter;
            b.registerTypeAdapter(type, (com.google.gson.JsonDeserializer<Object>) (json, typeOfT, context) -> {
                try {
                    return d.deserialize(JsonElement.wrap(json), typeOfT, new JsonDeserializationContext() {
                        @Override
                        public <T> T deserialize(JsonElement j, Type t) {
                            return context.deserialize(j.g, t);
                        }
                    });
                } catch (JsonParseException e) {
                    throw new com.google.gson.JsonParseException(e);
                }
            });
        } else {
            // Only JsonDeserializer is translated; any other adapter reaches com.google.gson
            // unchanged, which rejects types that are not its own.
            b.registerTypeAdapter(type, typeAdapter);
        }
        return this;
    }

    public Gson create() {
        return new Gson(b);
    }
}
