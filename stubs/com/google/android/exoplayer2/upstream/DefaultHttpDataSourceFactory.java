// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: HTTP reads with a user agent and timeouts.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    final String userAgent;
    final int connectTimeoutMillis;
    final int readTimeoutMillis;
    final boolean allowCrossProtocolRedirects;

    /**
     * The listener is dropped here; ExoPlayer hands it to every data source the factory creates.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }
}
