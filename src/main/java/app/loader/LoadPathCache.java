package app.loader;

import app.decode.Decoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.collection.KeyMap;
import app.key.MultiClassKey;

import app.load.Path;
import app.load.ZoomListener;

public class LoadPathCache {

    /**
     * Sentinel cached in place of a null path. A combination known to have no path is then told
     * apart from one never looked up, for which get returns null.
     */
    private static final Path<?, ?, ?> emptyResult =
            new Path(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new ZoomListener(Object.class, Object.class, Object.class, Collections.emptyList(), new Decoder(), null)),
                    null);

    private final KeyMap<MultiClassKey, Path<?, ?, ?>> cache = new KeyMap<>();

    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    private MultiClassKey takeKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) hands the single reusable key to at most one thread; concurrent callers
        // allocate their own.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> Path<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
        Path<Data, TResource, Transcode> result;
        synchronized (cache) {
            //noinspection unchecked
            result = (Path<Data, TResource, Transcode>) cache.get(key);
        }
        // The key goes back for reuse only after the lookup, and the caller must not touch it
        // afterwards.
        keyRef.set(key);
        return result;
    }

    public boolean isEmptyResult(Path<?, ?, ?> result) {
        return emptyResult.equals(result);
    }

    public void put(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, Path<?, ?, ?> result) {
        synchronized (cache) {
            // Each stored entry gets a new key, because the lookup key is mutated on reuse and a
            // stored key must never change its hash.
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    result == null ? emptyResult : result);
        }
    }
}
