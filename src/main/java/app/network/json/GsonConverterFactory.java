package app.network.json;

import c7.f_2;
import c7.v_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import j6.e0_2;
import j6.g0_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Use this converter factory to create instances of converters. */
public final class GsonConverterFactory extends f_2.a_2 {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Fails at setup, so a null Gson never reaches the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    /**
     * c builds the request body converter and d builds the response converter. Both look up the
     * Gson adapter for the declared type and ignore all annotations.
     */
    @Override
    public f_2<?, e0_2> c(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, v_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public f_2<g0_2, ?> d(Type type, Annotation[] annotations,
                                                          v_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

}
