// Stand-in for the app's and the live SDK's HTTP servers: one area's group of endpoints.
package server;

/**
 * Each area of the app keeps its endpoints in its own class (e.g. LoginHandlers) that implements this and
 * is named once in LocalServer.ENDPOINTS.
 */
public interface Endpoints {
    void register(Routes routes);
}
