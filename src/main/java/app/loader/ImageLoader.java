/*
 * Holds the parts an image-loading setup is built from as package-private final fields, so code in
 * app.loader, such as the builder and its tests, reads them directly with no getters. The fields
 * cover the engine, the memory cache, the bitmap and array pools, the request-manager retriever,
 * the connectivity-monitor factory, the default options and listeners, and the logging settings.
 * The constructor only stores each argument as given, with no checks, so a null passed in stays
 * null in its field.
 */
package app.loader;

import android.content.Context;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.Map;

/** What ImageLoaderBuilder.build hands on (Glide's own constructor is not public). */
public final class ImageLoader {
    final Context context;
    final Engine engine;
    final LruResourceCache memoryCache;
    final BitmapPool bitmapPool;
    final LruArrayPool arrayPool;
    final RequestManagerRetriever requestManagerRetriever;
    final DefaultConnectivityMonitorFactory monitorFactory;
    /**
     * An android.util.Log priority; the builder test expects Log.INFO when nothing else is chosen.
     */
    final int logLevel;
    final RequestOptions defaultRequestOptions;
    /**
     * Raw Map and List types, so neither the entries here nor the listeners below are type-checked
     * when they are stored.
     */
    final Map defaultTransitionOptions;
    final List requestListeners;
    final boolean logRequestOrigins;

    /**
     * Package-private, so only code in app.loader can create an instance.
     */
    ImageLoader(Context context, Engine engine, LruResourceCache memoryCache, BitmapPool bitmapPool,
                LruArrayPool arrayPool, RequestManagerRetriever requestManagerRetriever, DefaultConnectivityMonitorFactory monitorFactory,
                int logLevel, RequestOptions defaultRequestOptions, Map defaultTransitionOptions, List requestListeners, boolean logRequestOrigins) {
        this.context = context;
        this.engine = engine;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.requestManagerRetriever = requestManagerRetriever;
        this.monitorFactory = monitorFactory;
        this.logLevel = logLevel;
        this.defaultRequestOptions = defaultRequestOptions;
        this.defaultTransitionOptions = defaultTransitionOptions;
        this.requestListeners = requestListeners;
        this.logRequestOrigins = logRequestOrigins;
    }
}
