/*
 * Loads a post's full fields on its own thread. run builds the endpoint from apiUrl, the post's id
 * and its PostSource, and parses the answer into a new PostItem. It then passes that post to the
 * listener, or null after any network, JSON or date error. The listener is called on this worker
 * thread, not the UI thread, and parse is also used by RelatedPostsFetcher for lists of REST
 * posts.
 */
package r0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import q0.PostItem;
import q0.PostItem.PostSource;

import y0.Http;

/** Fetches the whole post from the site's API by its source; hands on null on any failure. */
public class PostFetchTask extends Thread {

    /**
     * Gets exactly one call per run, with the parsed post or null.
     */
    public interface PostFetchListener {
        void onPostLoaded(PostItem post);
    }

    private final PostItem post;
    private final String apiUrl;
    private final PostFetchListener listener;

    public PostFetchTask(PostItem post, String apiUrl, PostFetchListener listener) {
        this.post = post;
        this.apiUrl = apiUrl;
        this.listener = listener;
    }

    @Override
    public void run() {
        PostItem loaded;
        try {
            PostSource source = post.getPostSource();
            if (source == PostSource.REST) {
                // REST asks for _embed=1 so author, featured media and replies arrive under
                // _embedded, which parse requires.
                loaded = parse(source, new JSONObject(Http.get(apiUrl + "posts/" + post.getId() + "?_embed=1")));
            } else if (source == PostSource.JETPACK) {
                loaded = parse(source, new JSONObject(Http.get(apiUrl + "posts/" + post.getId())));
            } else {
                loaded = parse(source, new JSONObject(Http.get(apiUrl + "get_post/?id=" + post.getId()))
                        .getJSONObject("post"));
            }
        } catch (Exception e) {
            // Catching Exception also turns a missing required field, such as an absent date, into
            // null.
            loaded = null;
        }
        listener.onPostLoaded(loaded);
    }

    static PostItem parse(PostSource source, JSONObject json) throws JSONException, ParseException {
        PostItem item = new PostItem();
        item.setPostSource(source);
        if (source == PostSource.REST) {
            // A REST object without _embedded throws here, so REST lists must also be requested
            // with _embed=1.
            JSONObject embedded = json.getJSONObject("_embedded");
            item.setId(json.getLong("id"));
            item.setUrl(json.getString("link"));
            item.setTitle(json.getJSONObject("title").getString("rendered"));
            item.setContent(json.getJSONObject("content").getString("rendered"));
            item.setAuthor(embedded.getJSONArray("author").getJSONObject(0).getString("name"));
            item.setDate(parseDate("yyyy-MM-dd'T'HH:mm:ss", json.getString("date")));
            JSONArray media = embedded.optJSONArray("wp:featuredmedia");
            if (media != null) {
                // optString gives an empty string when source_url is absent, which setupHeader
                // treats as no image.
                item.setImageUrl(media.getJSONObject(0).optString("source_url"));
            }
            // The API embeds one page of replies at most, so this counts up to that page's size.
            JSONArray replies = embedded.optJSONArray("replies");
            // Replies arrive as an array of pages; with [[{},{},{}]] the first page has three
            // entries, so the count is 3.
            item.setCommentCount(replies == null ? 0L : replies.getJSONArray(0).length());
            JSONArray categories = json.optJSONArray("categories");
            if (categories != null && categories.length() > 0) {
                // Only the first category is used: a post in categories 7 and 9 gets categories=7.
                item.setRelatedQuery("categories=" + categories.get(0));
            }
        } else if (source == PostSource.JETPACK) {
            item.setId(json.getLong("ID"));
            item.setUrl(json.getString("URL"));
            item.setTitle(json.getString("title"));
            item.setContent(json.getString("content"));
            item.setAuthor(json.getJSONObject("author").getString("name"));
            // The offset comes as +01:00; the pattern reads it without the colon.
            item.setDate(parseDate("yyyy-MM-dd'T'HH:mm:ssZ", json.getString("date").replaceAll(":(\\d\\d)$", "$1")));
            // Jetpack's featured_image becomes the header image, while the JSON source fills only
            // the thumbnail.
            item.setImageUrl(json.optString("featured_image"));
            item.setCommentCount(json.getJSONObject("discussion").getLong("comment_count"));
        } else {
            item.setId(json.getLong("id"));
            item.setUrl(json.getString("url"));
            item.setTitle(json.getString("title"));
            item.setContent(json.getString("content"));
            item.setAuthor(json.getJSONObject("author").getString("name"));
            item.setDate(parseDate("yyyy-MM-dd HH:mm:ss", json.getString("date")));
            item.setThumbnailUrl(json.optString("thumbnail"));
            item.setCommentCount(json.optLong("comment_count"));
            JSONArray comments = json.optJSONArray("comments");
            if (comments != null) {
                // toString gives compact JSON, so a one-entry array is stored as [{"name":"Ed"}]
                // with no spaces.
                item.setCommentsArray(comments.toString());
            }
        }
        return item;
    }

    private static Date parseDate(String pattern, String date) throws ParseException {
        // A new formatter per call, in Locale.US so digits parse the same on any device; with no
        // zone in the pattern the time is read in the default zone.
        return new SimpleDateFormat(pattern, Locale.US).parse(date);
    }
}
