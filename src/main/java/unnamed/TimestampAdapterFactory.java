package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Answers a TimestampTypeAdapter over Gson's own Date adapter for Timestamp, and null for other types.
 */
public final class TimestampAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != Timestamp.class) {
            return null;
        }
        return (TypeAdapter<T>) new TimestampTypeAdapter(gson.getAdapter(Date.class));
    }
}
