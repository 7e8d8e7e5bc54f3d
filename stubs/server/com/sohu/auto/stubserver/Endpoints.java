// Stand-in for the app's backend (not available here): one part's endpoints of the local server.
package com.sohu.auto.stubserver;

/**
 * The endpoints of one part of the app. LocalServer loads the classes named
 * com.sohu.auto.stubserver.&lt;Part&gt;Endpoints that exist and calls register().
 */
public interface Endpoints {
    void register(LocalServer server);
}
