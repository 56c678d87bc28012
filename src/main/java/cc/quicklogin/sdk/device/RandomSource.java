/*
 * Holds one java.util.Random, created at class load, for callers to share.
 */
package cc.quicklogin.sdk.device;

import java.util.Random;

public class RandomSource {
    public static final Random RANDOM = new Random();
}
