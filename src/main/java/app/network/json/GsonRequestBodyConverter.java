package app.network.json;

import c7.f_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import j6.e0_2;
import j6.z_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements f_2<T, e0_2> {

    private static final z_2 JSON_MEDIA_TYPE =
            z_2.c("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public e0_2 a(T value) throws IOException {
        x6.b_2 buffer = new x6.b_2();
        // Encodes as UTF-8 to match the charset declared in JSON_MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.K(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter. Without it, the buffer could miss the last bytes
        // written.
        jsonWriter.close();
        return e0_2.c(JSON_MEDIA_TYPE, buffer.M());
    }

}
