/*
 * Caches lists of classes under a key made from three classes, with the map guarded by its own
 * monitor so threads can share it. Lookups reuse one spare key object held in an atomic reference
 * instead of allocating a key per call. Stores always allocate a new key, so the spare never ends
 * up inside the map.
 */
package app.loader;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

public class DecodeTypesCache {

    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> getDecodeTypes(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        List<Class<?>> result;
        // getAndSet(null) gives this thread sole use of the spare key; a concurrent caller finds
        // null and builds its own.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        synchronized (cache) {
            result = cache.get(key);
        }
        // The key goes back only after the lookup. A null result means either nothing was stored
        // for the triple or null was stored.
        keyRef.set(key);
        return result;
    }

    public void putDecodeTypes(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, List<Class<?>> decodeTypes) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), decodeTypes);
        }
    }

}
