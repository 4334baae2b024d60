/*
 * Builds a string of the requested length from digits and from uppercase and lowercase ASCII
 * letters using SecureRandom; zero or negative length yields an empty string.
 */
package unnamed;

import android.util.Log;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil {

    public static String generateRandomString(int length) {
        StringBuilder str = new StringBuilder();
        Random random1 = new SecureRandom();
        Random randomNum = new SecureRandom();

        for (int i = 0; i < length; i++) {

            // Picks the category first, each with a one-in-three chance, so a given position is a
            // digit a third of the time rather than 10 times in 62.
            int type = random1.nextInt(3);

            switch (type) {
                case 0:
                    str.append(randomNum.nextInt(10));
                    break;
                case 1:
                    // 65 to 90 are ASCII A to Z; the lowercase branch uses 97 to 122, a to z.
                    char data = (char) (randomNum.nextInt(26) + 65);
                    str.append(data);
                    break;
                case 2:
                    char data1 = (char) (randomNum.nextInt(26) + 97);
                    str.append(data1);
                    break;
            }
        }
        String s = str.toString();
        Log.w("RandomUtil", "获取16位随机数");
        return s;
    }


}
