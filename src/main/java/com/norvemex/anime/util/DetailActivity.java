package com.norvemex.anime.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** A detail screen with a toolbar and a header image. */
public class DetailActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected ImageView imageView;
    protected RelativeLayout headerLayout;

    /** Hides the header when no usable image URL (null, "" or "null") is left. */
    protected void setupHeader(String imageUrl) {
        boolean usable = imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null");
        headerLayout.setVisibility(usable ? View.VISIBLE : View.GONE);
    }
}
