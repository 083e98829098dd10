package r0;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import q0.PostItem;

import y0.Http;

/** Fetches a site's posts that match a related query, in the background, for a PostListLoader. */
public class RelatedPostsFetcher {

    public static void load(final PostListLoader loader, final String query) {
        new Thread() {
            @Override
            public void run() {
                List<PostItem> posts = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(Http.get(loader.apiUrl + "posts?_embed=1&" + query));
                    for (int i = 0; i < array.length(); i++) {
                        posts.add(PostFetchTask.parse(PostItem.PostSource.REST, array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // A failure leaves the list empty.
                    posts.clear();
                }
                loader.onPostsLoaded(posts);
            }
        }.start();
    }
}
