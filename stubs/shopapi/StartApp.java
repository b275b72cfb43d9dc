// Stand-in for a device: opens the app's start screen, CollectionListActivity, under Robolectric against the
// ShopApiServer stand-in, and prints the favourites it shows. Run it with the README's start command.
package shopapi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iyoutuan.www.collection.CollectionListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    // opens the screen and waits for its first page; the list it shows
    public static ListView open() throws InterruptedException {
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        await(() -> activity.getPageInfo() != null);
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // idles the main looper until done, for three seconds at most
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void start() throws Exception {
        List<String> favorites = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            favorites.add("Favourite " + i);
        }
        ShopApiServer server = new ShopApiServer(favorites);
        shown(open()).forEach(System.out::println);
        server.stop();
    }

}
