package com.ipl.iplclient.c;

/**
 * Stand-in for the install-info answer: the channel (the referrer's utm_source) and source type.
 */
public class b_2 {
    private final String referrer;

    public b_2(String referrer) {
        this.referrer = referrer;
    }

    public String e() {
        if (referrer == null) {
            return null;
        }
        for (String part : referrer.split("&")) {
            if (part.startsWith("utm_source=")) {
                return part.substring("utm_source=".length());
            }
        }
        return null;
    }

    /** 1 with a referrer, 3 (unknown) without. */
    public int f() {
        return referrer == null ? 3 : 1;
    }
}
