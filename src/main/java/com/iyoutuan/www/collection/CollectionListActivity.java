/*
 * Shows the member's favourite names in a list, fetched from the shop API ten at a time. loadMore
 * builds the next page's URL through ApiUrlBuilder and fetches it on a worker thread. showPage
 * then runs back on the UI thread, appends the names and records the page. The loading flag allows
 * only one request at a time, and pageInfo moves forward only on success, so a failed page is
 * asked for again on the next call.
 */
package com.iyoutuan.www.collection;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiUrlBuilder;
import unnamed.LoadMoreScrollListener;

// the member's collection (favourites), loaded a page at a time as the list is scrolled to its end
public class CollectionListActivity extends Activity {

    /**
     * Also the end test: 25 favourites come as 10, 10 and 5, and the short third page stops any
     * further loading.
     */
    private static final int PAGE_SIZE = 10;

    public static class PageInfo {
        public int page;
        public int pageSize;
        public boolean lastPage;
    }

    private PageInfo pageInfo = null;
    /**
     * Set when a request starts and cleared in showPage whatever the outcome, so it blocks a
     * second request while one is running.
     */
    private boolean loading = false;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private ProgressBar footer;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView = new ListView(this);
        // the footer row counts in onScroll's total: a single full page can be scrolled past
        footer = new ProgressBar(this);
        // Added before setAdapter, which older Android releases require.
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        setContentView(listView);
        loadMore();
    }

    public void loadMore() {
        if (loading || (pageInfo != null && pageInfo.lastPage)) {
            return;
        }
        loading = true;
        // After a failed fetch pageInfo hasn't moved, so the same page number is asked for again.
        final int page = pageInfo == null ? 1 : pageInfo.page + 1;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(PAGE_SIZE)));
        final String url = ApiUrlBuilder.getInstance(getApplicationContext()).favoriteListUrl(params);
        // Network access must stay off Android's main thread, and views may only be changed on it,
        // hence the worker thread and the hop back through runOnUiThread.
        new Thread(() -> {
            final List<String> names = fetchNames(url);
            runOnUiThread(() -> showPage(page, names));
        }).start();
    }

    private void showPage(int page, List<String> names) {
        loading = false;
        if (names == null) {
            return;
        }
        if (pageInfo == null) {
            pageInfo = new PageInfo();
            pageInfo.pageSize = PAGE_SIZE;
        }
        pageInfo.page = page;
        // An empty page counts too: with no favourites the very first page is the last, and no
        // further request is made.
        pageInfo.lastPage = names.size() < PAGE_SIZE;
        adapter.addAll(names);
        if (pageInfo.lastPage) {
            listView.removeFooterView(footer);
        }
    }

    // the favourites' names on one page of the answer; null when the request fails
    private static List<String> fetchNames(String url) {
        // Any failure gives null, so a page is shown whole or not at all: a failed connection, an
        // HTTP error status, an empty body, bad JSON or an entry without "name".
        try (InputStream in = new URL(url).openStream()) {
            JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("list");
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < list.length(); i++) {
                names.add(list.getJSONObject(i).getString("name"));
            }
            return names;
        } catch (Exception e) {
            return null;
        }
    }

}
