/*
 * Caches LoadPath objects keyed by a data, resource and transcode class triple, with the map
 * guarded by its own monitor. put stores a shared placeholder in place of a null path. get can
 * then tell an uncached triple, which returns null, from one recorded as having no path, which
 * returns the placeholder and is recognised by isEmptyResult. Lookups borrow a reusable key from
 * an atomic reference and hand it back afterwards.
 */
package app.loader;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {

    /**
     * The placeholder is a real LoadPath over Object classes with one DecodePath, so a hit should
     * be checked with isEmptyResult before it is used as a path.
     */
    private static final LoadPath<?, ?, ?> emptyResult =
            new LoadPath(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)),
                    null);

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    /**
     * A fresh key is built empty and then set, so new and reused keys take the same step.
     */
    private MultiClassKey takeKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass) {
        MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> result;
        synchronized (cache) {
            //noinspection unchecked
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        keyRef.set(key);
        return result;
    }

    /**
     * Matches the placeholder that put stores for a null path; a null argument gives false.
     */
    public boolean isEmptyResult(LoadPath<?, ?, ?> result) {
        return emptyResult.equals(result);
    }

    public void put(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> result) {
        synchronized (cache) {
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    result == null ? emptyResult : result);
        }
    }
}
