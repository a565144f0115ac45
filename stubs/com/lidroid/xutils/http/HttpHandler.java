// Stand-in for xUtils' HttpHandler: the handle of a started download.
package com.lidroid.xutils.http;

/**
 * Empty in this stub, unlike xUtils' HttpHandler, which can cancel its download.
 */
public class HttpHandler {
}
