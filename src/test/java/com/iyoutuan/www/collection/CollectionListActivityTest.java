/*
 * Robolectric tests of the favourites paging. Each test fills the favourites list, starts
 * ShopApiServer over that same list, opens the screen and scrolls to the end, then compares the
 * names shown; @After stops the server.
 */
package com.iyoutuan.www.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static shopapi.StartApp.await;
import static shopapi.StartApp.shown;

import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopapi.ShopApiServer;
import shopapi.StartApp;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    private final List<String> favorites = new ArrayList<>();
    private ShopApiServer server;
    private ListView list;

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            favorites.add("Favourite " + i);
        }
        // The server must be up before open(), since the first page is requested while the screen
        // is created.
        server = new ShopApiServer(favorites);
        list = StartApp.open();
    }

    private List<String> scrollToEnd(int rowsExpected) throws InterruptedException {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // await gives up after three seconds and returns whatever is shown, so asking for one row
        // more than can come checks that nothing more arrives.
        await(() -> shown(list).size() >= rowsExpected);
        return shown(list);
    }

    @Test
    public void opensWithTheFirstPageOfFavourites() throws Exception {
        open(25);
        assertEquals(favorites.subList(0, 10), shown(list));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        open(25);
        assertEquals(favorites.subList(0, 20), scrollToEnd(20));
        assertEquals(favorites, scrollToEnd(25));
        assertEquals(favorites, scrollToEnd(26));
        // Pages 1, 2 and 3 were requested; the five-name third page was the last, so the third
        // scroll sent nothing.
        assertEquals(3, server.favoriteListRequests);
    }

    @Test
    public void withNoFavouritesTheListStaysEmptyAndAsksNoMore() throws Exception {
        open(0);
        assertEquals(favorites, scrollToEnd(1));
        assertEquals(1, server.favoriteListRequests);
    }

    @Test
    public void aFailedRequestLeavesTheListAndALaterScrollTriesAgain() throws Exception {
        open(25);
        server.stop();
        // With the server down the page-2 fetch fails and the first ten stay; the new server lets
        // the next scroll retry page 2.
        assertEquals(favorites.subList(0, 10), scrollToEnd(20));
        server = new ShopApiServer(favorites);
        assertEquals(favorites.subList(0, 20), scrollToEnd(20));
    }

}
