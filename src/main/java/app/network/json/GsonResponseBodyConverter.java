package app.network.json;

import c7.f_2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import j6.g0_2;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements f_2<g0_2, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T a(g0_2 value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.a());
        try {
            T result = adapter.read(jsonReader);
            // Trailing content after the first value is rejected rather than silently dropped.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

}
