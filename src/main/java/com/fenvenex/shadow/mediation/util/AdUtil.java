/*
 * Checks ad type codes and turns a type triple into an int key. It also hands out random ints from
 * a single generator that is created lazily.
 */
package com.fenvenex.shadow.mediation.util;

import java.util.Random;

public class AdUtil {

    /**
     * Throws IllegalArgumentException for an unsupported advType or subType; posType is not
     * checked. The key is the hash code of text such as 1+2+3 for (1, 2, 3).
     */
    public static int generateKey(int advType, int subType, int posType) {
        checkAdvType(advType);
        checkSubType(subType);
        String keyStr = String.format("%d+%d+%d", advType, subType, posType);
        return keyStr.hashCode();
    }

    private static void checkSubType(int subType) {
        if (subType != 1 &&
                subType != 2 &&
                subType != 4) {
            throw new IllegalArgumentException("invalid subType");
        }
    }

    public static void checkAdvType(int advType) {
        if (advType != 1 &&
                advType != 4 &&
                advType != 2 &&
                advType != 3) {
            throw new IllegalArgumentException("invalid advType");
        }
    }

    private static Random random;

    /**
     * bound must be positive, or Random.nextInt throws.
     */
    public static int nextRandom(int bound) {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(bound);
    }
}
