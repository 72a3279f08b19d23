package executor;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

/** One of Glide's thread pools (GlideExecutor, a final class). */
public final class TaskExecutor {
    public final GlideExecutor executor;

    private TaskExecutor(GlideExecutor executor) {
        this.executor = executor;
    }

    public static TaskExecutor newSourceExecutor() {
        return new TaskExecutor(GlideExecutor.newSourceExecutor());
    }

    public static TaskExecutor newDiskCacheExecutor() {
        return new TaskExecutor(GlideExecutor.newDiskCacheExecutor());
    }

    public static TaskExecutor newAnimationExecutor() {
        return new TaskExecutor(GlideExecutor.newAnimationExecutor());
    }

    public static TaskExecutor newUnlimitedSourceExecutor() {
        return new TaskExecutor(GlideExecutor.newUnlimitedSourceExecutor());
    }
}
