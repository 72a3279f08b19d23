package cache;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

/** The memory cache of decoded resources, least recently used first out. */
public class SizedResourceCache extends LruResourceCache {
    public SizedResourceCache(long size) {
        super(size);
    }
}
