package engine;

import com.bumptech.glide.load.engine.Engine;

import cache.DiskCacheFactory;
import cache.SizedResourceCache;
import executor.TaskExecutor;

/** Glide's load engine. */
public class ImageEngine extends Engine {
    public ImageEngine(SizedResourceCache memoryCache, DiskCacheFactory diskCacheFactory, TaskExecutor diskCacheExecutor,
                       TaskExecutor sourceExecutor, TaskExecutor unlimitedSourceExecutor, TaskExecutor animationExecutor,
                       boolean activeResourceRetention) {
        super(memoryCache, diskCacheFactory, diskCacheExecutor.executor, sourceExecutor.executor,
                unlimitedSourceExecutor.executor, animationExecutor.executor, activeResourceRetention);
    }
}
