/*
 * Gson adapter for java.sql.Timestamp that relies on a Date adapter. read lets the delegate parse
 * a Date and builds a Timestamp from its milliseconds. write passes the Timestamp, which is itself
 * a Date, straight to the delegate.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class TimestampTypeAdapter extends TypeAdapter {
    public final static TimestampAdapterFactory FACTORY = new TimestampAdapterFactory();
    public final TypeAdapter delegate;

    public TimestampTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        Date date = (Date) this.delegate.read(reader);
        // A null from the delegate stays null instead of becoming a Timestamp.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter writer, Object obj) throws IOException {
        // A non-Timestamp value throws ClassCastException here. A null passes the cast and reaches
        // the delegate as null.
        Timestamp timestamp = (Timestamp) obj;
        this.delegate.write(writer, timestamp);
    }
}
