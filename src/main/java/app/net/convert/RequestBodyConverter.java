/*
 * Serializes a request value to a JSON body with the supplied Gson adapter, writing UTF-8 text
 * into an in-memory buffer whose bytes become the request body.
 */
package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The content type sent with every body declares the same UTF-8 charset the writer encodes
     * with.
     */
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter outS = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter applies the Gson instance's own settings to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(outS);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer, so characters
        // still held by the writer are not lost when the bytes are read.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteArray());
    }
}
