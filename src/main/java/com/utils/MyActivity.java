/*
 * Shows one house-interstitial row that arrives as string extras. The image at imgUrl is fetched
 * on a plain background thread and posted to the ImageView on the UI thread. A dialog built from
 * title, content, btnOK, btnCancel and pn_ appears at once over it, without waiting for the image.
 * The close view gets an ActivityClickListener for this activity.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.vpn.R;

import java.io.InputStream;
import java.net.URL;

/**
 * The house interstitial: one myInterstitial row handed on by AdLauncher.showInterstitial, its
 * image behind a dialog with its title, content and buttons.
 */
public class MyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        findViewById(R.id.close).setOnClickListener(new ActivityClickListener(this));

        Intent intent = getIntent();
        ImageView image = findViewById(R.id.image);
        String imgUrl = intent.getStringExtra("imgUrl");
        // Network I/O on the main thread throws, so the download runs on its own thread and only
        // setImageBitmap is posted back with runOnUiThread.
        new Thread(() -> {
            try (InputStream in = new URL(imgUrl).openStream()) {
                // decodeStream returns null for data it cannot decode, and the view then shows no
                // image.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveButton(intent.getStringExtra("btnOK"), new MarketLinkListener(this, intent.getStringExtra("pn_"), title, content))
                .setNegativeButton(intent.getStringExtra("btnCancel"), new DismissDialogListener())
                .show();
    }
}
