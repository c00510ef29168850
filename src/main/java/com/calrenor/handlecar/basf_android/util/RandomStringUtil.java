package com.calrenor.handlecar.basf_android.util;

import java.util.Random;

public class RandomStringUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /**
     * Six random lower-case letters or digits, e.g. to keep file names made in the same
     * millisecond apart.
     */
    public static String randomShortCode() {
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
