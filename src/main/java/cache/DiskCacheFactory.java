package cache;

import com.bumptech.glide.load.engine.cache.DiskCache;

/** Glide's disk cache factory. */
public interface DiskCacheFactory extends DiskCache.Factory {
}
