/*
 * Runs the WordPress detail screen and its helpers under Robolectric against a local HttpServer.
 * serve installs canned answers keyed by path plus query, and open launches the detail activity
 * from a PostItem and extras. waitFor polls while idling the main looper, so results that
 * background threads post with runOnUiThread get applied. Each test then asserts on views, started
 * Intents, toasts or the bookmarks file.
 */
package com.norvemex.anime.providers.wordpress.ui;

import static com.norvemex.anime.comments.CommentsActivity.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static q0.PostItem.PostSource.*;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.*;
import android.widget.*;

import com.norvemex.anime.HolderActivity;
import com.norvemex.anime.R;
import com.norvemex.anime.comments.CommentsActivity;
import com.norvemex.anime.util.MediaActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import q0.PostItem;
import r0.PostFetchTask;

@RunWith(RobolectricTestRunner.class)
public class WordpressDetailActivityTest {

    /**
     * Image bytes held as an ISO-8859-1 string so serve can send them byte for byte; serve
     * recognises this exact instance by reference.
     */
    static final String PNG = new String(Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"), ISO_8859_1);
    /**
     * Static so tearDown can stop the server that the last serve call started.
     */
    static HttpServer server;

    /** Serves each path (with its query) the body after it, in JSON with ' for "; others get 404. */
    static String serve(String... routes) throws Exception {
        // routes alternates path and body, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last pair.
        Map<String, String> bodies = new HashMap<>();
        for (int i = 0; i < routes.length; i += 2) {
            bodies.put(routes[i], routes[i + 1]);
        }
        // Port 0 lets the system pick a free port, read back from getAddress for the returned base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The key includes the query, so /posts/5?_embed=1 matches but /posts/5 alone would
            // get 404.
            String body = bodies.get(exchange.getRequestURI().toString());
            // The == check passes only the PNG instance through unchanged; every other body has
            // its quotes swapped by json().
            byte[] bytes = body == null ? new byte[0] : (body == PNG ? body : json(body)).getBytes(ISO_8859_1);
            // A length of -1 tells HttpServer there is no body, which is how the 404 answers go
            // out empty.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static String json(String text) {
        // Lets test JSON be written with single quotes inside Java strings; an apostrophe inside a
        // value would also become a quote.
        return text.replace('\'', '"');
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus 10 ms of looper time, about five seconds of real
        // time, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the Runnables that background threads posted with
            // runOnUiThread and Picasso's delivery to the ImageView.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    static View content(Activity activity) {
        // The first child of android.R.id.content is the view passed to setContentView, such as
        // the WebView or ListView the activities build in code.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * replies is spliced inside _embedded, so callers pass either an empty string or a field with
     * a leading comma.
     */
    static String restPost(long id, String replies) {
        return "{'id':" + id + ",'date':'2024-05-01T10:00:00','link':'https://example.com/" + id + "','title':{'rendered':'Post "
                + id + "'},'content':{'rendered':'<p>Fetched</p>'},'_embedded':{'author':[{'name':'Bo'}]" + replies + "}}";
    }

    /**
     * A complete post: non-null content makes isPostCompleted true, so no fetch is needed.
     */
    static PostItem post(PostItem.PostSource source, long id) {
        PostItem post = new PostItem();
        post.setPostSource(source);
        post.setId(id);
        post.setTitle("Post " + id);
        post.setUrl("https://example.com/" + id);
        post.setAuthor("Ann");
        post.setContent("<p>Text</p>");
        post.setCommentCount(0L);
        return post;
    }

    static WordpressDetailActivity open(PostItem post, String apiUrl, String disqus) {
        // The extras postitem, apiurl and disqus are what the detail screen reads; apiUrl or
        // disqus may be null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordpressDetailActivity.class)
                .putExtra("postitem", post).putExtra("apiurl", apiUrl).putExtra("disqus", disqus);
        return Robolectric.buildActivity(WordpressDetailActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns and removes the next started Intent, so consecutive calls walk the starts in order
     * and null means none.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        // Registers Picasso's provider, from which Picasso.get() takes its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void opensPost() throws Exception {
        String api = serve("/a.png", PNG);
        PostItem post = post(REST, 1);
        post.setDate(new Date());
        post.setImageUrl(api + "a.png");
        WordpressDetailActivity activity = open(post, api, null);
        assertEquals("Post 1", text(activity, R.id.title));
        String subtitle = text(activity, R.id.subtitle);
        assertTrue(subtitle, subtitle.startsWith("Published ") && subtitle.endsWith(" by Ann"));
        WebView web = activity.findViewById(R.id.articlebody);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("https://example.com/1", page.baseUrl);
        // The page keeps the post body and gains the viewport meta tag that HtmlTemplate.buildHtml
        // appends to the head.
        assertTrue(page.data, page.data.contains("<p>Text</p>") && page.data.contains("width=device-width"));
        assertEquals(16, web.getSettings().getDefaultFontSize());
        ImageView image = activity.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // A null date drops the Published part of the subtitle, and the string "null" as image URL
        // hides the header, as in setupHeader.
        post.setDate(null);
        post.setImageUrl("null");
        activity = open(post, api, null);
        assertEquals("Ann", text(activity, R.id.subtitle));
        assertEquals(View.GONE, activity.findViewById(R.id.app_bar_lo).getVisibility());

        // An activity started with no extras and then paused still finishes on back.
        activity = Robolectric.buildActivity(WordpressDetailActivity.class).setup().pause().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchesIncompletePost() throws Exception {
        PostItem post = post(REST, 5);
        // Null content makes the post incomplete, so opening it fetches the REST endpoint with
        // _embed=1.
        post.setContent(null);
        WordpressDetailActivity activity = open(post, serve("/posts/5?_embed=1", restPost(5, ",'replies':[[{},{},{}]]")), null);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.articlebody));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>Fetched</p>"));
        // Three empty reply objects in the first page give a count of 3.
        assertEquals("3 Comments", text(activity, R.id.commentbutton));

        // serve() with no routes answers 404, so Http.get throws, the task hands on null, the
        // progress bar hides and the load-error toast shows.
        Activity failed = open(post, serve(), null);
        waitFor(() -> failed.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(failed.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postFetchTaskParsesEachSource() throws Exception {
        String api = serve("/posts/7", "{'ID':7,'date':'2024-05-01T10:00:00+02:00','URL':'u','title':'t','content':'c',"
                        + "'author':{'name':'Cy'},'featured_image':'i.jpg','discussion':{'comment_count':4}}",
                "/get_post/?id=8", "{'post':{'id':8,'date':'2024-05-01 10:00:00','url':'u','title':'t','content':'c',"
                        + "'author':{'name':'Di'},'thumbnail':'t.jpg','comment_count':1,'comments':[{'name':'Ed'}]}}",
                "/get_post/?id=9", "{'post':{'id':9}}");
        PostItem[] loaded = new PostItem[1];
        // run() is called directly, so the fetch and the listener both run on the test thread and
        // loaded[0] is set on return.
        new PostFetchTask(post(JETPACK, 7), api, post -> loaded[0] = post).run();
        // 10:00 at +02:00 is 08:00 UTC, which this millisecond value encodes, so the offset must
        // survive the colon removal.
        assertEquals(1714550400000L, loaded[0].getDate().getTime());
        // relatedQuery is set only for REST posts, so the Jetpack post leaves it null.
        assertEquals("Cy i.jpg 4 null", loaded[0].getAuthor() + " " + loaded[0].getImageUrl() + " "
                + loaded[0].getCommentCount() + " " + loaded[0].getRelatedQuery());
        new PostFetchTask(post(JSON, 8), api, post -> loaded[0] = post).run();
        assertEquals("Di t.jpg 1 [{\"name\":\"Ed\"}]", loaded[0].getAuthor() + " " + loaded[0].getThumbnailUrl() + " "
                + loaded[0].getCommentCount() + " " + loaded[0].getCommentsArray());
        // Post 9 lacks url and date, so parse throws and the listener receives null.
        new PostFetchTask(post(JSON, 9), api, post -> loaded[0] = post).run();
        assertNull(loaded[0]);
    }

    /**
     * Opens the post with a fixed API base, checks the comment button's label, taps it and returns
     * the Intent it starts.
     */
    static Intent tapComments(PostItem post, String disqus, String label) {
        WordpressDetailActivity activity = open(post, "https://example.com/api/", disqus);
        assertEquals(label, text(activity, R.id.commentbutton));
        activity.findViewById(R.id.commentbutton).performClick();
        return next(activity);
    }

    @Test
    public void commentButtonRoutes() {
        PostItem json = post(JSON, 1);
        json.setCommentCount(2L);
        json.setCommentsArray("[]");
        // A JSON post with a stored array passes its text straight through as DATA_ID, with the
        // JSON type.
        Intent intent = tapComments(json, null, "2 Comments");
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("[]", intent.getStringExtra(DATA_ID));
        assertEquals(TYPE_WORDPRESS_JSON, intent.getIntExtra(DATA_TYPE, 0));
        PostItem rest = post(REST, 2);
        rest.setCommentCount(10L);
        // A REST post's label carries no number even with a count of 10, and its DATA_ID is the
        // RestCommentIds URL.
        intent = tapComments(rest, null, "Comments");
        assertEquals("https://example.com/api/comments?post=2", intent.getStringExtra(DATA_ID));
        PostItem jetpack = post(JETPACK, 3);
        jetpack.setCommentCount(1234L);
        // Jetpack shows the count grouped by formatNumber: 1234 becomes 1,234 in the test's
        // locale.
        intent = tapComments(jetpack, null, "1,234 Comments");
        assertEquals("https://example.com/api/posts/3/replies", intent.getStringExtra(DATA_ID));
        // A disqus shortname takes precedence over the source: the Intent carries the shortname as
        // DATA_ID and the post id as DATA_POST_ID.
        intent = tapComments(jetpack, "site", "1,234 Comments");
        assertEquals(TYPE_DISQUS, intent.getIntExtra(DATA_TYPE, 0));
        assertEquals("site 3", intent.getStringExtra(DATA_ID) + " " + intent.getStringExtra(DATA_POST_ID));
        json.setCommentCount(null);
        // With a null count the label is plain Comments, and Disqus still wins for a JSON post.
        assertEquals(TYPE_DISQUS, tapComments(json, "site", "Comments").getIntExtra(DATA_TYPE, 0));
    }

    @Test
    public void sharesPost() {
        WordpressDetailActivity activity = open(post(REST, 1), null, null);
        shadowOf(activity).clickMenuItem(R.id.share);
        // The share action starts a chooser whose EXTRA_INTENT holds the text Intent.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I'm reading: Post 1\nFound with the Anime app.", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Post 1", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void linksAndWebMenuGoToTheirScreens() {
        WordpressDetailActivity activity = open(post(REST, 1), null, null);
        shadowOf(activity).clickMenuItem(R.id.showweb);
        // showweb opens the post's URL in the system browser as a plain ACTION_VIEW.
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/1")).filterEquals(next(activity)));
        WebView web = activity.findViewById(R.id.articlebody);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The WebView client routes each link itself: mailto goes to a VIEW Intent, an image URL
        // to MediaActivity, an unknown scheme to nothing, and other pages to HolderActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@example.com"));
        assertEquals(Uri.parse("mailto:a@example.com"), next(activity).getData());
        client.shouldOverrideUrlLoading(web, "https://example.com/b.jpg");
        assertEquals("https://example.com/b.jpg", next(activity).getStringExtra(MediaActivity.EXTRA_URL));
        client.shouldOverrideUrlLoading(web, "unknown:thing");
        assertNull(next(activity));
        client.shouldOverrideUrlLoading(web, "https://example.com/page");
        // The started Intent is fed to HolderActivity to check that it loads the same URL in its
        // own WebView.
        HolderActivity browser = Robolectric.buildActivity(HolderActivity.class, next(activity)).setup().get();
        assertEquals("https://example.com/page", shadowOf((WebView) content(browser)).getLastLoadedUrl());
    }

    @Test
    public void headerTapShowsImage() throws Exception {
        String api = serve("/t.png", PNG);
        PostItem post = post(REST, 1);
        // With an empty image URL, the tap opens the thumbnail URL instead.
        post.setImageUrl("");
        post.setThumbnailUrl(api + "t.png");
        WordpressDetailActivity activity = open(post, api, null);
        activity.findViewById(R.id.image).performClick();
        Intent intent = next(activity);
        assertEquals(api + "t.png", intent.getStringExtra(MediaActivity.EXTRA_URL));
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        // MediaActivity gets the Intent the tap produced and must show the served image.
        waitFor(() -> ((ImageView) content(media)).getDrawable() != null);
    }

    @Test
    public void fullscreenVideoLeavesOnBack() {
        WordpressDetailActivity activity = open(post(REST, 1), null, null);
        WebChromeClient chrome = shadowOf((WebView) activity.findViewById(R.id.articlebody)).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // Showing a custom view, as a fullscreen video does, attaches it to the window; the first
        // back press must hide it and call the callback instead of finishing.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.isAttachedToWindow());
        activity.onBackPressed();
        assertTrue(hidden[0] && !video.isAttachedToWindow() && !activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upCloses() {
        WordpressDetailActivity activity = open(post(REST, 1), null, null);
        // The toolbar's home button finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteSavesPostOnce() {
        WordpressDetailActivity activity = open(post(REST, 1), null, null);
        activity.findViewById(R.id.favbutton).performClick();
        assertEquals(activity.getString(R.string.favsuccess), ShadowToast.getTextOfLatestToast());
        // The second tap on the same post finds a matching row through isNew and adds nothing.
        activity.findViewById(R.id.favbutton).performClick();
        assertEquals(activity.getString(R.string.favexists), ShadowToast.getTextOfLatestToast());
        String path = activity.getDatabasePath("bookmarks.db").getPath();
        // A read-only handle on the same file counts rows independently of BookmarkStore.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(database, "bookmarks"));
        // A different post serializes to different bytes, so it is stored as a second row.
        open(post(REST, 2), null, null).findViewById(R.id.favbutton).performClick();
        assertEquals(2, DatabaseUtils.queryNumEntries(database, "bookmarks"));
    }

    @Test
    public void relatedPostsOpenInPlace() throws Exception {
        // Three related posts are served, including post 1 itself.
        String api = serve("/posts?_embed=1&categories=7", "[" + restPost(1, "") + "," + restPost(2, "") + ","
                + restPost(3, "") + "]");
        PostItem post = post(REST, 1);
        post.setRelatedQuery("categories=7");
        WordpressDetailActivity activity = open(post, api, "site");
        ListView list = activity.findViewById(R.id.relateditems);
        waitFor(() -> list.getAdapter() != null);
        // The list drops the open post by ignoreId, leaving posts 2 and 3.
        assertEquals(2, list.getCount());
        assertEquals("Post 3", ((PostItem) list.getItemAtPosition(1)).getTitle());
        // Tapping a related post opens a new detail screen with the same apiurl and disqus extras
        // and finishes this one.
        shadowOf(list).performItemClick(0);
        Intent intent = next(activity);
        assertEquals(2L, (long) ((PostItem) intent.getSerializableExtra("postitem")).getId());
        assertEquals(api + " site", intent.getStringExtra("apiurl") + " " + intent.getStringExtra("disqus"));
        assertTrue(activity.isFinishing());
    }

    static CommentsActivity comments(int type, String id) {
        // DATA_POST_ID is fixed at 3, which only the Disqus page uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra(DATA_TYPE, type).putExtra(DATA_ID, id).putExtra(DATA_POST_ID, "3");
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    static void assertRows(CommentsActivity activity, String... rows) throws Exception {
        ListView list = (ListView) content(activity);
        // Rows arrive from a background thread, so the adapter is awaited before counting.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], list.getItemAtPosition(i));
        }
    }

    @Test
    public void showsCommentsOfEachType() throws Exception {
        // The JSON type needs no server: the array text itself is the DATA_ID.
        assertRows(comments(TYPE_WORDPRESS_JSON,
                json("[{'name':'Ann','content':'<p>One</p>'},{'name':'Bo','content':'Two'}]")), "Ann\nOne", "Bo\nTwo");
        String api = serve(
                "/comments?post=3", "[{'author_name':'Cy','content':{'rendered':'<p>Three</p>'}},"
                        + "{'author_name':'Di','content':{'rendered':'Four'}}]",
                "/posts/3/replies", "{'comments':[{'author':{'name':'Ed'},'content':'<b>Five</b>'},"
                        + "{'author':{'name':'Fa'},'content':'Six'}]}");
        assertRows(comments(TYPE_WORDPRESS_REST, api + "comments?post=3"), "Cy\nThree", "Di\nFour");
        assertRows(comments(TYPE_WORDPRESS_JETPACK, api + "posts/3/replies"), "Ed\nFive", "Fa\nSix");

        // A path the server does not know answers 404, so no adapter is set and the load-error
        // toast shows.
        CommentsActivity failed = comments(TYPE_WORDPRESS_REST, api + "missing");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(failed.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());

        WebView disqus = (WebView) content(comments(TYPE_DISQUS, "site"));
        String page = shadowOf(disqus).getLastLoadDataWithBaseURL().data;
        // The Disqus page is built synchronously in onCreate, so it is checked without waiting.
        assertTrue(page, page.contains("https://site.disqus.com/embed.js") && page.contains("identifier = '3'"));
    }
}
