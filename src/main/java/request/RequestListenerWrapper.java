package request;

/** Holds the default request listener, which may be null. */
public final class RequestListenerWrapper {
    public final RequestCallback listener;

    public RequestListenerWrapper(RequestCallback listener) {
        this.listener = listener;
    }
}
