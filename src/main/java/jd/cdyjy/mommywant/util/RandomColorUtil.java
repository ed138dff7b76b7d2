/*
 * Builds ARGB color ints from random channels and a bounded random alpha.
 */
package jd.cdyjy.mommywant.util;

import java.util.Random;

/**
 * 用于随机产生随机颜色
 */
public class RandomColorUtil {

    public static Random random = new Random();

    /**
     * Alpha falls in [salpha, ealpha - 1] and needs ealpha > salpha, otherwise nextInt throws.
     * Each color channel falls in 0 to 254.
     */
    public static int randomColor(int salpha, int ealpha) {
        //A
        int alpha = salpha + random.nextInt(ealpha - salpha);
        //R
        int r = random.nextInt(255);
        //G
        int g = random.nextInt(255);
        //B
        int b = random.nextInt(255);

        return alpha << 24 | r << 16 | g << 8 | b;
    }

}
