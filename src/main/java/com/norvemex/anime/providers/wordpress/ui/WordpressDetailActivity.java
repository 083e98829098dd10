/*
 * Shows a single blog post in a WebView with a header image, a title, a subtitle built from the
 * date and author, a comments button, a bookmark button, related posts and ads. onCreate reads the
 * post and the optional "disqus" and "apiurl" extras, sets up the views and the WebView, and then
 * either binds the post at once or starts a PostFetchTask whose onPostLoaded callback binds it on
 * the UI thread. bindPost renders the body through loadHtml and decides whether and how the
 * comments button opens CommentsActivity. FullscreenChromeClient shares the mCustomView and
 * mFullscreen fields with the activity, and onBackPressed reads them to leave fullscreen video
 * before leaving the screen.
 */
package com.norvemex.anime.providers.wordpress.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.norvemex.anime.HolderActivity;
import com.norvemex.anime.R;
import com.norvemex.anime.comments.CommentsActivity;
import com.norvemex.anime.util.DetailActivity;
import com.norvemex.anime.util.MediaActivity;
import com.norvemex.anime.util.layout.ExpandedListView;
import com.squareup.picasso.Picasso;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAd;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdListener;
import com.yodo1.mas.nativeads.Yodo1MasNativeAdView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.List;

import e0.BookmarkStore;

import q0.PostItem;

import r0.PostFetchTask;
import r0.RelatedPostsFetcher;
import r0.PostListLoader;

import s0.JetpackCommentIds;
import s0.RestCommentIds;

import y0.ActivityUtils;
import y0.HtmlTemplate;

public class WordpressDetailActivity extends DetailActivity implements PostFetchTask.PostFetchListener {

    /**
     * Created and opened again on every bookmark click, then closed within the same click.
     */
    private BookmarkStore mBookmarkStore;
    private TextView title;
    private WebView mWebView;
    /**
     * The post given in the "postitem" extra. bindPost reads its source and id, and loadHtml uses
     * its URL as the base for relative links.
     */
    private PostItem post;
    private String disqusId;
    private String apiUrl;
    FullscreenChromeClient mChromeClient;
    /**
     * True only while FullscreenChromeClient shows a custom view. It is set in onShowCustomView
     * and cleared in onHideCustomView.
     */
    private boolean mFullscreen;
    /**
     * The view handed to onShowCustomView. A non-null value means fullscreen content is on screen,
     * and a second show request is refused.
     */
    private View mCustomView;
   private Yodo1MasNativeAdView nativeAdView ;

    /**
     * Renders the body and, when there are comments to reach, sets up the comments button. A null
     * post means loading failed, so the spinner is hidden and an error is shown. The source checks
     * read the field this.post while the counts read the argument.
     */
    private void bindPost(final PostItem post) {
        if (post != null) {
            loadHtml(post.getContent());
            // The button is wired when any of three cases holds: a non-zero count that comes with
            // a comments array, a Disqus id, or a Jetpack or REST post with a non-zero count.
            if ((post.getCommentCount() != null && post.getCommentCount() != 0 && post.getCommentsArray() != null)
                    || disqusId != null
                    || ((this.post.getPostSource() == PostItem.PostSource.JETPACK || this.post.getPostSource() == PostItem.PostSource
                    .REST) && post.getCommentCount() != null && post.getCommentCount() != 0)) {
                final Button replies = findViewById(R.id.commentbutton);
                // No count, a count of 0, or exactly 10 from the REST source, shows the bare label. Any
                // other count is prefixed, e.g. 25 gives the formatted 25, a space, then the
                // label.
                if (post.getCommentCount() == null || post.getCommentCount() == 0 || (post.getCommentCount() == 10 && this.post.getPostSource() == PostItem.PostSource.REST)) {
                    replies.setText(getResources().getString(R.string.comments));
                } else {
                    replies.setText(ActivityUtils.formatNumber(post.getCommentCount()) + " " + getResources().getString(R.string.comments));
                }
                replies.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(WordpressDetailActivity.this, CommentsActivity.class);
                        // The comment backend is picked in order: Disqus wins over the post's
                        // source, then Jetpack, REST and JSON. Jetpack and REST pass a URL built
                        // from apiUrl and the post id, and JSON passes the embedded array as a
                        // string.
                        if (disqusId != null) {
                            intent.putExtra(CommentsActivity.DATA_ID, disqusId);
                            intent.putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.TYPE_DISQUS);
                            intent.putExtra(CommentsActivity.DATA_POST_ID, WordpressDetailActivity.this.post.getId()
                                    .toString());
                        } else if (WordpressDetailActivity.this.post.getPostSource() == PostItem.PostSource.JETPACK) {
                            intent.putExtra(CommentsActivity.DATA_ID, JetpackCommentIds.getCommentsUrl(apiUrl, WordpressDetailActivity.this.post
                                    .getId().toString()));
                            intent.putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.TYPE_WORDPRESS_JETPACK);
                        } else if (WordpressDetailActivity.this.post.getPostSource() == PostItem.PostSource.REST) {
                            intent.putExtra(CommentsActivity.DATA_ID, RestCommentIds.getCommentsUrl(apiUrl, WordpressDetailActivity.this.post
                                    .getId().toString()));
                            intent.putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.TYPE_WORDPRESS_REST);
                        } else if (WordpressDetailActivity.this.post.getPostSource() == PostItem.PostSource.JSON) {
                            intent.putExtra(CommentsActivity.DATA_ID, post.getCommentsArray().toString());
                            intent.putExtra(CommentsActivity.DATA_TYPE, CommentsActivity.TYPE_WORDPRESS_JSON);
                        }
                        startActivity(intent);
                    }
                });
            }
        } else {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            ActivityUtils.showLoadError(WordpressDetailActivity.this);
        }
    }

    private void shareContent() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharemessage) + post.getTitle() + "\n" +
                getResources().getString(R.string.sharemessage1) + getResources().getString(R.string.app_name)
                + getResources().getString(R.string.sharemessage2));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.title_share)));
    }


    /**
     * Shows the interstitial only if one has finished loading, so a call before that does nothing.
     * The listener set in onCreate loads the next ad after a close or a failed open.
     */
    public void showInterstitialAd() {
        if (Yodo1MasInterstitialAd.getInstance().isLoaded()){
            Yodo1MasInterstitialAd.getInstance().showAd(this, "WP");
        }

    }
    @Override
    public void onBackPressed() {
        // isFullscreenShowing also hides the custom view when one is showing. The first back press
        // therefore only leaves fullscreen video, and a later press shows the ad and closes the
        // screen.
        if (mChromeClient == null || !mChromeClient.isFullscreenShowing()) {
            super.onBackPressed();
            showInterstitialAd();
            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wordpressdetail);

        // The stub is replaced by the header layout before the image and app bar lookups that
        // follow.
        ViewStub vs = findViewById(R.id.framelayoutstub);
        vs.setLayoutResource(R.layout.header_detail_img);
        vs.inflate();


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        imageView = findViewById(R.id.image);
        headerLayout = findViewById(R.id.app_bar_lo);

        Bundle bd = getIntent().getExtras();

        // The post arrives as a Serializable extra, and the Disqus id and API URL are optional
        // strings that stay null when absent.
        post = (PostItem) getIntent().getSerializableExtra("postitem");
        disqusId = getIntent().getStringExtra("disqus");
        apiUrl = getIntent().getStringExtra("apiurl");

        // Without a post or any extras, onCreate stops here, leaving the title, WebView, buttons
        // and ads unset.
        if (post == null || bd == null) {
            return;
        }

        // When a date is present, the subtitle reads "published", a relative time, "by" and the
        // author. With WEEK_IN_MILLIS as the transition, a post older than a week shows an
        // absolute date instead of something like "3 days ago". Without a date, the subtitle is
        // the author alone.
        String contentDescription = (post.getDate() != null) ?
                getResources().getString(R.string.published) + DateUtils.getRelativeDateTimeString(
                        this, post.getDate().getTime(),
                        DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_ALL) + getResources().getString(R.string.by) + post.getAuthor() :

                post.getAuthor();
        String imageUrl = post.getImageUrl();
        // An empty or literal "null" image URL falls back to the thumbnail. For example, an image
        // of "null" with a thumbnail "a.jpg" loads "a.jpg", and tapping the header opens it in
        // MediaActivity.
        if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
            imageUrl = post.getThumbnailUrl();
        }
        // If both URLs are unusable, no image is loaded and the header stays untappable, yet
        // setupHeader still gets the value.
        if (imageUrl != null && !imageUrl.equals("") &&
                !imageUrl.equals("null")) {
            Picasso.get().load(imageUrl).fit().centerCrop()
                    .into(imageView);
            final String mediaUrl = imageUrl;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(WordpressDetailActivity.this,
                            MediaActivity.class);
                    i.putExtra(MediaActivity.EXTRA_TYPE, MediaActivity.TYPE_IMG);
                    i.putExtra(MediaActivity.EXTRA_URL, mediaUrl);
                    startActivity(i);
                }
            });
            findViewById(R.id.main_content).setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    findViewById(R.id.progressBar).getVisibility();
                    return false;
                }
            });
        }
        setupHeader(imageUrl);
        // Yodo1 Mas Init Interstitial Ad
        Yodo1Mas.getInstance().setGDPR(true);
        Yodo1Mas.getInstance().setCOPPA(false);
        Yodo1Mas.getInstance().setCCPA(false);
        Yodo1Mas.getInstance().initMas(this, "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {
            }

            @Override
            public void onMasInitFailed(@NonNull Yodo1MasError error) {

            }
        });
        // After an interstitial closes or fails to open, another is loaded so that the next
        // showInterstitialAd call has one ready.
        Yodo1MasInterstitialAd.getInstance().setAdListener(new Yodo1MasInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(Yodo1MasInterstitialAd interstitialAd) {
            }

            @Override
            public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd interstitialAd, @NonNull Yodo1MasError error) {

            }

            @Override
            public void onInterstitialAdClosed(Yodo1MasInterstitialAd interstitialAd) {
                interstitialAd.loadAd(WordpressDetailActivity.this);
            }

            @Override
            public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd interstitialAd, @NonNull Yodo1MasError error) {
                interstitialAd.loadAd(WordpressDetailActivity.this);

            }

            @Override
            public void onInterstitialAdOpened(Yodo1MasInterstitialAd interstitialAd) {

            }
        });
        // The first interstitial is requested here, so one can be shown when the user leaves via
        // back or the home button.
        Yodo1MasInterstitialAd.getInstance().loadAd(WordpressDetailActivity.this);
        //Advanced Native Ad

        nativeAdView = findViewById(R.id.adView);

        // The native ad view becomes visible only once an ad has loaded.
        nativeAdView.setAdListener(new Yodo1MasNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Yodo1MasNativeAdView adView) {
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdFailedToLoad(Yodo1MasNativeAdView adView, @NonNull Yodo1MasError error) {

            }
        });

        nativeAdView.loadAd();

        title = findViewById(R.id.title);
        title.setText(post.getTitle());

        TextView subtitle = findViewById(R.id.subtitle);
        subtitle.setText(contentDescription);

        mWebView = findViewById(R.id.articlebody);
        final WebSettings settings = mWebView.getSettings();
        // JavaScript is on so that embedded players and scripts in the post can run. Caching is
        // off, and the font size comes from HtmlTemplate.
        settings.setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        settings.setDefaultFontSize(HtmlTemplate.getFontSize(this));
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every link tapped in the article is routed out of the WebView, and each path returns
        // true, so the WebView itself never navigates away from the rendered post.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These are substring checks, so store, mail and phone links, and any URL that
                // merely contains "play.google", go straight to the system as ACTION_VIEW.
                if (url.contains("market://") || url.contains("mailto:") || url.contains("play.google") || url.contains("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app handles the link, so it is dropped like the other schemes below.
                    }
                } else {

                    if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                        Intent i = new Intent(WordpressDetailActivity.this,
                                MediaActivity.class);
                        i.putExtra(MediaActivity.EXTRA_TYPE, MediaActivity.TYPE_IMG);
                        i.putExtra(MediaActivity.EXTRA_URL, url);
                        startActivity(i);
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        HolderActivity.startWebViewActivity(WordpressDetailActivity.this, url, false, false, null);
                        return true;
                    } else {
                        // For any other scheme, the intent starts only if some installed activity
                        // resolves it. Otherwise the tap is silently ignored.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        PackageManager pm = getPackageManager();
                        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

                        boolean isIntentSafe = activities.size() > 0;
                        if (isIntentSafe)
                            startActivity(intent);
                        return true;
                    }

                }
                return true;
            }
        });
        // Consuming long clicks and disabling them blocks the text selection and context menu on
        // the article.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        mWebView.setHapticFeedbackEnabled(false);
        // Kept in a field so that onBackPressed can ask it about fullscreen state.
        mChromeClient = new FullscreenChromeClient();
        mWebView.setWebChromeClient(mChromeClient);
        // A completed post is bound now. Otherwise PostFetchTask fills it in from the API URL and
        // calls onPostLoaded.
        if (post.isPostCompleted()) {
            bindPost(post);
        } else {
            PostFetchTask task = new PostFetchTask(post, getIntent().getStringExtra("apiurl"), this);
            task.start();
        }
        Button favbutton = findViewById(R.id.favbutton);
        favbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBookmarkStore = new BookmarkStore(WordpressDetailActivity.this);
                mBookmarkStore.open();
                // Duplicates are checked by title, the post and the type value 1 before adding. An
                // existing entry only shows the "already saved" toast.
                if (mBookmarkStore.isNew(post.getTitle(), post, 1)) {
                    mBookmarkStore.add(post.getTitle(), post, 1);
                    Toast.makeText(WordpressDetailActivity.this, getResources().getString(R.string
                            .favsuccess), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(WordpressDetailActivity.this, getResources().getString(R.string
                            .favexists), Toast.LENGTH_LONG).show();
                }
                mBookmarkStore.close();
            }
        });
        // Related posts load only when the post has a related query and an API URL was passed. The
        // current post's id is ignored so that it does not list itself.
        if (post.getRelatedQuery() != null && getIntent().getStringExtra("apiurl") != null) {
            final ExpandedListView list = findViewById(R.id.relateditems);
            PostListLoader relatedPostsLoader = new PostListLoader(null, list,
                    this, null, findViewById(R.id.progressBar), getIntent().getStringExtra("apiurl"), true);
            relatedPostsLoader.ignoreId = post.getId();
            RelatedPostsFetcher.load(relatedPostsLoader, post.getRelatedQuery());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a related item opens a new detail screen with the same API URL and
                    // Disqus id, then finishes this one so that screens do not pile up on the back
                    // stack.
                    PostItem item = (PostItem) list.getItemAtPosition(position);
                    Intent intent = new Intent(WordpressDetailActivity.this, WordpressDetailActivity.class);
                    intent.putExtra("postitem", item);
                    intent.putExtra("apiurl", getIntent().getStringExtra("apiurl"));
                    if (disqusId != null) {
                        intent.putExtra("disqus", disqusId);
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.wordpressdetail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                WordpressDetailActivity.this.shareContent();
                break;
            case R.id.showweb:
                // Opens the post's own URL in the in-app web view activity. The first flag differs
                // from the link handling in the article body.
                HolderActivity.startWebViewActivity(WordpressDetailActivity.this, post.getUrl(), true, false, null);
                break;
            case android.R.id.home:
                // Leaving through the up arrow shows an interstitial as well, matching the back
                // button.
                showInterstitialAd();
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because onCreate may return before mWebView is assigned. It pauses what the
        // WebView can pause while the activity is hidden.
        if (mWebView != null) mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) mWebView.onResume();
    }

    /**
     * Parses the body with Jsoup and wraps it with HtmlTemplate. It then loads the result with the
     * post URL as base, so relative image and link paths resolve against the post's page. mWebView
     * and post must already be set, which holds when it is reached from bindPost after onCreate.
     */
    public void loadHtml(String body) {
        Document jsoup = Jsoup.parse(body);
        String html = HtmlTemplate.buildHtml(jsoup, this);
        mWebView.loadDataWithBaseURL(post.getUrl(), html, "text/html", "UTF-8", "");
        mWebView.setVisibility(View.VISIBLE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    @Override
    public void onPostLoaded(final PostItem post) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindPost(post);
            }
        });
    }

    /**
     * Handles fullscreen requests from web content such as HTML5 video. It covers the window with
     * the content and switches the activity to immersive landscape until the content asks to leave
     * or back is pressed.
     */
    private class FullscreenChromeClient extends WebChromeClient {

        /**
         * Both activity and activityRef point to the enclosing activity. One is used for window
         * access and the other for the shared fields.
         */
        private Activity activity = WordpressDetailActivity.this;
        final WordpressDetailActivity activityRef;
        private WebChromeClient.CustomViewCallback customViewCallback;
        private FrameLayout fullscreenContainer;
        private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        private FullscreenChromeClient() {
            activityRef = WordpressDetailActivity.this;
        }

        /**
         * Sets or clears only the FLAG_FULLSCREEN bit in the window attributes, leaving other
         * flags as they are. Clearing it also makes the system bars visible again on the custom
         * view.
         */
        private void setFullscreen(boolean enabled) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (enabled) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

                if (activityRef.mCustomView != null) {
                    activityRef.mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            window.setAttributes(winParams);
        }

        /**
         * Has a side effect: when fullscreen is on, it hides the custom view before returning
         * true. Callers use the true result to skip leaving the screen.
         */
        public boolean isFullscreenShowing() {
            if (activityRef.mFullscreen) {
                onHideCustomView();
                return true;
            }
            return false;

        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, which also guarantees that customViewCallback
            // was saved by an earlier show.
            if (activityRef.mCustomView == null)
                return;
            // This undoes onShowCustomView: it restores the system bars and sensor orientation,
            // drops the window flag, removes the black container and tells WebView the view is
            // gone, then clears mFullscreen last.
            activityRef.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            activityRef.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            setFullscreen(false);
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
            fullscreenContainer = null;
            activityRef.mCustomView = null;
            this.customViewCallback.onCustomViewHidden();
            activityRef.mFullscreen = false;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is allowed, so a second request is declined at once by
            // reporting its view as hidden.
            if (activityRef.mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                activityRef.mFullscreen = true;
                // Immersive sticky mode with hidden navigation and status bars lets the video use
                // the whole screen. The bars reappear only briefly on a swipe.
                activityRef.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View
                                        .SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
                activityRef.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                // The content is wrapped in a black holder that fills the decor view, so it covers
                // the toolbar and article. The callback is stored so that onHideCustomView can
                // notify WebView later.
                this.fullscreenContainer = new FullscreenHolder(activity);
                this.fullscreenContainer.addView(view, layoutParams);
                decor.addView(this.fullscreenContainer, layoutParams);
                activityRef.mCustomView = view;
                setFullscreen(true);
                this.customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }
        }
    }

    /**
     * A black full-size backdrop for fullscreen content. Its onTouchEvent returns true, so touches
     * that its child does not handle stop here and never reach the article underneath.
     */
    private static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
