/*
 * Shows one image full screen: onCreate hides the status bar, makes a black ImageView the whole
 * content, and has Picasso fetch the EXTRA_URL address into it.
 */
package com.norvemex.anime.util;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/** Shows the image at EXTRA_URL full screen. */
public class MediaActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URL = "url";
    public static final String TYPE_IMG = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        setContentView(image);
        // Picasso loads in the background, so the image appears after onCreate returns and callers
        // that check it must wait.
        Picasso.get().load(getIntent().getStringExtra(EXTRA_URL)).into(image);
    }
}
