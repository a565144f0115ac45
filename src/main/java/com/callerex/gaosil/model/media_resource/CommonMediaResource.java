/*
 * Media address: a URL set at construction plus optional request headers, which stay null until
 * assigned.
 */
package com.callerex.gaosil.model.media_resource;

import java.util.Map;

public class CommonMediaResource {
    public String url;
    public Map<String,String> headers;

    public CommonMediaResource(String url) {
        this.url = url;
    }
}
