package com.bramevo.dxservice.core;

import java.util.Map;

/**
 * Stand-in for the stat service's set-up: takes the environment and server addresses.
 */
public class c_2 {

    public static void a(String env) {
    }

    public static void a(Map<String, String> serverUrls) {
    }
}
