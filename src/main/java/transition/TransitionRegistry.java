package transition;

import com.bumptech.glide.request.RequestOptions;

/** Glide's default request options; lock() makes them read-only. */
public class TransitionRegistry extends RequestOptions {
}
