/*
 * Displays one image decoded from the file path in the IMAGEURL extra, loaded on the main thread
 * when the screen is created.
 */
package com.prisazo.purohit.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.prisazo.purohit.R;

/**
 * Shows the image file whose path comes in the "IMAGEURL" extra.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // decodeFile returns null for a file it cannot decode, which leaves the view without a
        // bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGEURL")));
    }
}
