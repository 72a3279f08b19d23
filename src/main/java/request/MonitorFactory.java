package request;

import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

/** Watches connectivity so that failed requests restart when the network returns. */
public class MonitorFactory extends DefaultConnectivityMonitorFactory {
}
