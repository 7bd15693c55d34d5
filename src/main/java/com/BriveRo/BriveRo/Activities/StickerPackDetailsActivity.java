package com.BriveRo.BriveRo.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import lib.sticker.common.StickerPack;
import lib.sticker.common.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

// Shows one pack: its name, publisher and sticker images.
public class StickerPackDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        // getActionBar() returns null under a theme without an action bar, so the check avoids a
        // crash there. The extra defaults to false, so a launch without it shows no up arrow.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        }
        final StickerPack stickerPack = getIntent().getParcelableExtra("sticker_pack");
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.author)).setText(stickerPack.publisher);
        LinearLayout stickerList = findViewById(R.id.sticker_list);
        for (String sticker : stickerPack.stickers) {
            ImageView imageView = new ImageView(this);
            // This path must match the one StickerPackValidator checks. Try-with-resources closes
            // the stream even when decoding fails.
            try (InputStream in = getAssets().open(stickerPack.identifier + "/" + sticker)) {
                imageView.setImageDrawable(Drawable.createFromStream(in, sticker));
            } catch (IOException e) {
                // An unreadable file is only logged, and the empty ImageView is still added below,
                // so the list keeps one child per sticker name.
                Log.e("StickerPackDetails", "cannot read sticker " + sticker, e);
            }
            stickerList.addView(imageView);
        }
    }
}
