/*
 * Checks ApiUrlBuilder's URLs from outside: the token URL's time and MD5 sign, the token and city
 * read from stored settings, percent-encoding of appended parameters, and the fixed AppConstants
 * values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The singleton, which may have been created during an earlier test.
     */
    private final ApiUrlBuilder builder = ApiUrlBuilder.getInstance(context);

    @Test
    public void tokenUrlIsSignedWithTheCurrentTime() throws Exception {
        // Seconds are taken before and after the call, so the URL's time may fall on either if the
        // clock ticks.
        long before = System.currentTimeMillis() / 1000L;
        // The $ anchor requires time and sign to be the last two parameters.
        Matcher matcher = Pattern.compile("r=/token/get&appcode=APP_CODE_PLACEHOLDER&time=(\\d+)&sign=(\\w+)$").matcher(builder.tokenUrl());
        assertTrue(matcher.find());
        long time = Long.parseLong(matcher.group(1));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000L);
        byte[] digest = MessageDigest.getInstance("MD5").digest((time + ":APP_CODE_PLACEHOLDER/APP_SECRET_PLACEHOLDER").getBytes("UTF-8"));
        // The expected sign is lowercase hex, unlike MD5Util's uppercase output.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), matcher.group(2));
    }

    @Test
    public void sessionUrlsCarryTheStoredTokenAndCity() throws Exception {
        // the singletons outlive Robolectric's application of an earlier test: start them anew on this one
        for (Class<?> type : Arrays.asList(ApiUrlBuilder.class, AppSettings.class)) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target sets the static field.
            instance.set(null, null);
        }
        ApiUrlBuilder builder = ApiUrlBuilder.getInstance(context);
        assertTrue(builder.memberInfoUrl().endsWith("r=/member/info&appcode=APP_CODE_PLACEHOLDER&token="));
        assertTrue(builder.geoUrl().endsWith("&token=&city=0"));
        // commit() writes synchronously, so the reads below see the new values.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("token", "t0k").putString("city", "12").commit();
        // The builder was made before these values were stored, so this shows it reads the
        // settings on each call rather than caching them.
        assertEquals("https://www.shop.example/api.php?r=/account/login&appcode=APP_CODE_PLACEHOLDER&token=t0k", builder.loginUrl());
        assertTrue(builder.registerUrl().startsWith("https://") && builder.walletUrl("1").startsWith("https://"));
        assertTrue(builder.geoUrl().endsWith("&token=t0k&city=12"));
        assertTrue(builder.productListUrl(null).matches(".*&token=t0k&rps-fields=.*&city=12"));
    }

    @Test
    public void parameterUrlsAppendEachPairInOrder() {
        // Space, & and = and ü test the escaping: space becomes %20, not +, and ü becomes its two
        // UTF-8 bytes.
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("page", "2"), new BasicNameValuePair("sort", "price"),
                new BasicNameValuePair("note", "a b&c=\u00fc"));
        List<Function<List<NameValuePair>, String>> urls = Arrays.asList(builder::createOrderUrl, builder::putOrderUrl,
                builder::gatewayUrl, builder::myOrderUrl, builder::productListUrl, builder::favoriteListUrl);
        for (Function<List<NameValuePair>, String> url : urls) {
            String plain = url.apply(null);
            // A null list and an empty list give the same URL, and given pairs then follow in list
            // order.
            assertEquals(plain, url.apply(Arrays.asList()));
            assertEquals(plain + "&page=2&sort=price&note=a%20b%26c%3D%C3%BC", url.apply(params));
        }
    }

    @Test
    public void appConstantsHoldTheParsedTimes() {
        assertEquals(1581120000L, AppConstants.launchTime);
        assertEquals(1404921600L, AppConstants.cutoffTime);
        // Text that isn't a number falls back to the default.
        assertEquals(7L, AppSettings.toLong("soon", 7L));
    }

}
