package com.bramevo.dxservice.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the stat service's set-up: keeps the environment and server addresses.
 */
public class c_2 {
    public static String environment;
    public static final Map<String, String> urls = new HashMap<String, String>();

    public static void a(String env) {
        environment = env;
    }

    public static void a(Map<String, String> serverUrls) {
        urls.putAll(serverUrls);
    }
}
