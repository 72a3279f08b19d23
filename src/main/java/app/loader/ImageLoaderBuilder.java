/*
 * Assembles an ImageLoader from optional parts: build fills each still-null field with a library
 * default, then passes them all to the ImageLoader constructor. The order of the defaults matters.
 * The memory size calculator must exist before the bitmap pool, array pool and memory cache are
 * sized from it. The cache, disk cache factory and executors must exist before the Engine is made
 * from them. Fields already set are kept, so a second build reuses the same parts.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImageLoaderBuilder {
    /**
     * Passed to the loader as is; nothing in this class adds entries to it.
     */
    private final Map defaultTransitionOptions = new ArrayMap();
    private GlideExecutor sourceExecutor;
    private GlideExecutor diskCacheExecutor;
    private GlideExecutor animationExecutor;
    private MemorySizeCalculator memorySizes;
    private DefaultConnectivityMonitorFactory monitorFactory;
    private int logLevel;
    private RequestOptions defaultRequestOptions;
    /**
     * Null until set; build replaces it with an empty list when null, or with an unmodifiable view
     * of the caller's list otherwise.
     */
    @Nullable
    private List requestListeners;
    private BitmapPool bitmapPool;
    private LruArrayPool arrayPool;
    private LruResourceCache memoryCache;
    private DiskCache.Factory diskCacheFactory;
    @Nullable
    private RequestManagerRetriever.RequestManagerFactory requestManagerFactory;
    private Engine engine;

    public ImageLoaderBuilder() {
        // The log level is INFO unless changed before build.
        this.logLevel = Log.INFO;
        // Fresh options for each builder; build locks them, so any change must come before build.
        this.defaultRequestOptions = new RequestOptions();
    }

    /**
     * Package-private. The context supplies the memory size estimate and the internal cache
     * directory used by the default disk cache.
     */
    @NonNull
    ImageLoader build(@NonNull Context context) {
        if (this.sourceExecutor == null) {
            this.sourceExecutor = GlideExecutor.newSourceExecutor();
        }

        if (this.diskCacheExecutor == null) {
            this.diskCacheExecutor = GlideExecutor.newDiskCacheExecutor();
        }

        if (this.animationExecutor == null) {
            this.animationExecutor = GlideExecutor.newAnimationExecutor();
        }

        if (this.memorySizes == null) {
            this.memorySizes = new MemorySizeCalculator.Builder(context).build();
        }

        if (this.monitorFactory == null) {
            this.monitorFactory = new DefaultConnectivityMonitorFactory();
        }

        if (this.bitmapPool == null) {
            int cacheSize = this.memorySizes.getBitmapPoolSize();
            // A size of zero or less gets a BitmapPoolAdapter, which keeps nothing, instead of a
            // sized pool.
            if (cacheSize > 0) {
                this.bitmapPool = new LruBitmapPool(cacheSize);
            } else {
                this.bitmapPool = new BitmapPoolAdapter();
            }
        }

        if (this.arrayPool == null) {
            this.arrayPool = new LruArrayPool(this.memorySizes.getArrayPoolSizeInBytes());
        }

        if (this.memoryCache == null) {
            this.memoryCache = new LruResourceCache(this.memorySizes.getMemoryCacheSize());
        }

        if (this.diskCacheFactory == null) {
            this.diskCacheFactory = new InternalCacheDiskCacheFactory(context);
        }

        // Built only if none was supplied. It takes the memory cache, disk cache factory, disk
        // cache executor and source executor chosen above, plus an unlimited source executor and
        // an animation executor created on this line.
        if (this.engine == null) {
            this.engine = new Engine(this.memoryCache, this.diskCacheFactory, this.diskCacheExecutor, this.sourceExecutor, GlideExecutor.newUnlimitedSourceExecutor(), GlideExecutor.newAnimationExecutor(), false);
        }

        // An unmodifiable view wraps the caller's list rather than copying it, so later changes to
        // that list still show through.
        List listeners = this.requestListeners;
        if (listeners == null) {
            listeners = Collections.emptyList();
        } else {
            listeners = Collections.unmodifiableList(listeners);
        }

        // Stored back so the field and the loader hold the same list object.
        this.requestListeners = listeners;
        // The options are locked before they are handed to the loader.
        this.defaultRequestOptions.lock();
        // Request origins are never logged.
        return new ImageLoader(context, this.engine, this.memoryCache, this.bitmapPool, this.arrayPool, new RequestManagerRetriever(this.requestManagerFactory),
                this.monitorFactory, this.logLevel, this.defaultRequestOptions, this.defaultTransitionOptions, this.requestListeners, false);
    }

    // The argument is ignored; the factory is always cleared.
    void resetRequestManagerFactory(@Nullable RequestManagerRetriever.RequestManagerFactory factory) {
        this.requestManagerFactory = null;
    }
}
