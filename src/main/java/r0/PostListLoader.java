package r0;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import q0.PostItem;

/** Fills a list with loaded posts, one title a row, leaving out the post whose id is ignoreId. */
public class PostListLoader {

    public Long ignoreId;
    final String apiUrl;
    private final ListView list;
    private final Activity activity;
    private final View loadingView;

    /** The category, search query and simple-list choice belong to other lists: the related list uses none. */
    public PostListLoader(String category, ListView list, Activity activity, String searchQuery, View loadingView,
                          String apiUrl, boolean simpleList) {
        this.list = list;
        this.activity = activity;
        this.loadingView = loadingView;
        this.apiUrl = apiUrl;
    }

    void onPostsLoaded(final List<PostItem> posts) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<PostItem> shown = new ArrayList<>();
                for (PostItem post : posts) {
                    if (!post.getId().equals(ignoreId)) {
                        shown.add(post);
                    }
                }
                list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown));
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
