package request;

import com.bumptech.glide.request.RequestListener;

/** Glide's request listener. */
public interface RequestCallback extends RequestListener<Object> {
}
