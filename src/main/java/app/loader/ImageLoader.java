package app.loader;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cache.SizedResourceCache;
import engine.ImageEngine;
import pool.BitmapReusePool;
import pool.SizedArrayPool;
import request.MonitorFactory;
import request.RequestListenerWrapper;
import transition.TransitionRegistry;

/** What ImageLoaderBuilder.build hands on (Glide's own constructor is not public). */
public final class ImageLoader {
    final Context context;
    final ImageEngine engine;
    final SizedResourceCache memoryCache;
    final BitmapReusePool bitmapPool;
    final SizedArrayPool arrayPool;
    final RequestListenerWrapper requestListener;
    final MonitorFactory monitorFactory;
    final int threadCount;
    final TransitionRegistry transitionRegistry;
    final Map targets;
    final List requestListeners;
    final boolean debug;

    ImageLoader(Context context, ImageEngine engine, SizedResourceCache memoryCache, BitmapReusePool bitmapPool,
                SizedArrayPool arrayPool, RequestListenerWrapper requestListener, MonitorFactory monitorFactory,
                int threadCount, TransitionRegistry transitionRegistry, Map targets, List requestListeners, boolean debug) {
        this.context = context;
        this.engine = engine;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.requestListener = requestListener;
        this.monitorFactory = monitorFactory;
        this.threadCount = threadCount;
        this.transitionRegistry = transitionRegistry;
        this.targets = targets;
        this.requestListeners = requestListeners;
        this.debug = debug;
    }
}
