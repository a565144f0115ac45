/*
 * String helpers that switch a host between its primary and backup names and build random strings
 * of letters.
 */
package com.velmeren.utils;

import java.util.Random;

public class StringUtils {

    public static final String SOURCES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Only the label before the first dot is matched, and the rest is kept with its dot.
     * "global-bak.rest" gives "global.rest", "demo.rest" gives "demo-bak.rest", and "api.rest"
     * gives "global.rest". A host with no dot makes substring throw.
     */
    public static String getBakHost(String host) {

        int dotIndex = host.indexOf(".");
        String ipPll = host.substring(0, dotIndex);
        String bak = host.substring(dotIndex);

        if ("global-bak".equals(ipPll) || "testing-bak".equals(ipPll) || "demo-bak".equals(ipPll)) {
            return ipPll.split("-bak")[0] + bak;
        } else if ("global".equals(ipPll)|| "testing".equals(ipPll) || "demo".equals(ipPll)) {
            return ipPll + "-bak" + bak;
        } else {
            return "global" + bak;
        }
    }

    /**
     * Each character is drawn uniformly from the 52 letters in SOURCES; a length of 0 gives "".
     */
    public static String generateRandomStr(Random random, int length) {
        char[] randomChars = new char[length];
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(SOURCES.length());
            randomChars[i] = SOURCES.charAt(index);
        }
        return new String(randomChars);
    }
}
