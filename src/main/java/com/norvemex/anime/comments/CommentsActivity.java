/*
 * Shows a post's comments in one of two ways, chosen by the DATA_TYPE extra. For Disqus it builds
 * a small page in a WebView that loads the shortname's embed script. For the WordPress types it
 * shows a ListView, fetches or reads the comment JSON on a background thread, and turns it into
 * rows with parse. It then posts the result back to the UI thread, where a failure becomes a
 * load-error toast.
 */
package com.norvemex.anime.comments;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;

import y0.ActivityUtils;
import y0.Http;

/** A post's comments from DATA_ID: the array (JSON), its URL (REST, Jetpack) or the Disqus shortname. */
public class CommentsActivity extends AppCompatActivity {

    /**
     * DATA_ID holds the Disqus shortname, a comments URL, or for TYPE_WORDPRESS_JSON the comments
     * array text itself; DATA_POST_ID is read only on the Disqus path.
     */
    public static final String DATA_ID = "id";
    public static final String DATA_TYPE = "type";
    public static final String DATA_POST_ID = "postid";
    public static final int TYPE_DISQUS = 1;
    public static final int TYPE_WORDPRESS_JETPACK = 2;
    public static final int TYPE_WORDPRESS_REST = 3;
    public static final int TYPE_WORDPRESS_JSON = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as 0: it takes the list path, fetches id as a URL, and parse reads
        // the rows with the JSON type's field names.
        final int type = getIntent().getIntExtra(DATA_TYPE, 0);
        final String id = getIntent().getStringExtra(DATA_ID);
        if (type == TYPE_DISQUS) {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            setContentView(webView);
            String html = "<div id=\"disqus_thread\"></div><script>var disqus_config = function () { "
                    + "this.page.identifier = '" + getIntent().getStringExtra(DATA_POST_ID) + "'; };</script>"
                    + "<script src=\"https://" + id + ".disqus.com/embed.js\"></script>";
            // The base URL puts the page on the shortname's host, giving the embed script that
            // origin.
            webView.loadDataWithBaseURL("https://" + id + ".disqus.com/", html, "text/html", "UTF-8", null);
            return;
        }
        final ListView list = new ListView(this);
        setContentView(list);
        new Thread() {
            @Override
            public void run() {
                List<String> rows;
                try {
                    // The JSON type already carries its array, so only the other types go to the
                    // network, and the blocking Http.get runs on this thread instead of the UI
                    // thread.
                    rows = parse(type, type == TYPE_WORDPRESS_JSON ? id : Http.get(id));
                } catch (Exception e) {
                    // Any failure, network or JSON, becomes null so the UI step shows one error
                    // toast.
                    rows = null;
                }
                final List<String> loaded = rows;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            ActivityUtils.showLoadError(CommentsActivity.this);
                        } else {
                            list.setAdapter(new ArrayAdapter<>(CommentsActivity.this,
                                    android.R.layout.simple_list_item_1, loaded));
                        }
                    }
                });
            }
        }.start();
    }

    /** One row a comment: the author, a new line, and the text with its HTML stripped. */
    static List<String> parse(int type, String text) throws JSONException {
        // Jetpack wraps the array in an object under comments; the REST and JSON types are a bare
        // array.
        JSONArray comments = type == TYPE_WORDPRESS_JETPACK
                ? new JSONObject(text).getJSONArray("comments") : new JSONArray(text);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            String author, content;
            if (type == TYPE_WORDPRESS_REST) {
                author = comment.getString("author_name");
                content = comment.getJSONObject("content").getString("rendered");
            } else if (type == TYPE_WORDPRESS_JETPACK) {
                author = comment.getJSONObject("author").getString("name");
                content = comment.getString("content");
            } else {
                author = comment.getString("name");
                content = comment.getString("content");
            }
            // Jsoup keeps only the text, so content <p>One</p> gives One on the line after the
            // author.
            rows.add(author + "\n" + Jsoup.parse(content).text());
        }
        return rows;
    }
}
