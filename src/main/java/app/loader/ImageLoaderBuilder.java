package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import cache.DiskCacheFactory;
import cache.InternalCacheFactory;
import cache.MemorySizes;
import cache.MemorySizesBuilder;
import cache.SizedResourceCache;
import engine.ImageEngine;
import executor.TaskExecutor;
import pool.BitmapReusePool;
import pool.NullBitmapPool;
import pool.SizedArrayPool;
import pool.SizedBitmapPool;
import request.MonitorFactory;
import request.RequestCallback;
import request.RequestListenerWrapper;
import transition.TransitionRegistry;

/**
 * build() fills each component left unset with a default. Components set beforehand are kept as
 * they are.
 */
public final class ImageLoaderBuilder {
    private final Map targets = new ArrayMap();
    private TaskExecutor sourceExecutor;
    private TaskExecutor diskCacheExecutor;
    private TaskExecutor animationExecutor;
    private MemorySizes memorySizes;
    private MonitorFactory monitorFactory;
    private int threadCount;
    private TransitionRegistry transitionRegistry;
    @Nullable
    private List requestListeners;
    private BitmapReusePool bitmapPool;
    private SizedArrayPool arrayPool;
    private SizedResourceCache memoryCache;
    private DiskCacheFactory diskCacheFactory;
    @Nullable
    private RequestCallback defaultRequestListener;
    private ImageEngine engine;

    public ImageLoaderBuilder() {
        // Thread count is 4 unless changed before build.
        this.threadCount = 4;
        this.transitionRegistry = new TransitionRegistry();
    }

    @NonNull
    ImageLoader build(@NonNull Context context) {
        // The executors must exist before the engine is built below, since it receives them.
        if (this.sourceExecutor == null) {
            this.sourceExecutor = TaskExecutor.newSourceExecutor();
        }

        if (this.diskCacheExecutor == null) {
            this.diskCacheExecutor = TaskExecutor.newDiskCacheExecutor();
        }

        if (this.animationExecutor == null) {
            this.animationExecutor = TaskExecutor.newAnimationExecutor();
        }

        // memorySizes must be set first, because the pools and the memory cache below take their
        // sizes from it.
        if (this.memorySizes == null) {
            this.memorySizes = (new MemorySizesBuilder(context)).build();
        }

        if (this.monitorFactory == null) {
            this.monitorFactory = (new MonitorFactory());
        }

        int cacheSize;
        if (this.bitmapPool == null) {
            cacheSize = this.memorySizes.getBitmapPoolSize();
            // A size of zero or less gets a NullBitmapPool instead of a sized pool.
            if (cacheSize > 0) {
                this.bitmapPool = new SizedBitmapPool(cacheSize);
            } else {
                this.bitmapPool = new NullBitmapPool();
            }
        }

        if (this.arrayPool == null) {
            cacheSize = this.memorySizes.getArrayPoolSize();
            this.arrayPool = new SizedArrayPool(cacheSize);
        }

        if (this.memoryCache == null) {
            long memoryCacheSize = this.memorySizes.getMemoryCacheSize();
            this.memoryCache = new SizedResourceCache(memoryCacheSize);
        }

        DiskCacheFactory diskCacheFactory;
        if (this.diskCacheFactory == null) {
            diskCacheFactory = new InternalCacheFactory(context);
            this.diskCacheFactory = diskCacheFactory;
        }

        // The engine is given its own new unlimited source executor and a new animation executor,
        // not the animationExecutor field.
        if (this.engine == null) {
            diskCacheFactory = this.diskCacheFactory;
            TaskExecutor diskExecutor = this.diskCacheExecutor;
            TaskExecutor diskExecutor2 = this.sourceExecutor;
            this.engine = (new ImageEngine(this.memoryCache, diskCacheFactory, diskExecutor, diskExecutor2, TaskExecutor.newUnlimitedSourceExecutor(), TaskExecutor.newAnimationExecutor(), false));
        }

        List listeners = this.requestListeners;
        // A null list becomes an empty list and any other list is wrapped read-only, so the loader
        // never receives null.
        if (listeners == null) {
            listeners = Collections.emptyList();
        } else {
            listeners = Collections.unmodifiableList(listeners);
        }

        this.requestListeners = listeners;
        RequestCallback defaultrequestlistener = this.defaultRequestListener;
        RequestListenerWrapper requestlistenerwrapper = new RequestListenerWrapper(defaultrequestlistener);
        ImageEngine engine = this.engine;
        SizedResourceCache memoryCache = this.memoryCache;
        BitmapReusePool bitmapPool = this.bitmapPool;
        SizedArrayPool arrayPool = this.arrayPool;
        MonitorFactory monitorFactory = this.monitorFactory;
        int threadCount = this.threadCount;
        TransitionRegistry transitionRegistry = this.transitionRegistry;
        // The registry is locked before it is handed to the loader.
        transitionRegistry.lock();
        Map targets = this.targets;
        List listeners2 = this.requestListeners;
        // Debug is always off.
        boolean debug = false;
        return new ImageLoader(context, engine, memoryCache, bitmapPool, arrayPool, requestlistenerwrapper, monitorFactory, threadCount, transitionRegistry, targets, listeners2, debug);
    }

    // The argument is ignored; the listener is always cleared.
    void resetRequestListener(@Nullable RequestCallback listener) {
        this.defaultRequestListener = null;
    }
}
