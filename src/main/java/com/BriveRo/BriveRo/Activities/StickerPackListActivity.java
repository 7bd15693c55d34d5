/*
 * Turns the pack list carried by the intent into two-line rows, with the name over the publisher,
 * through a SimpleAdapter. A tap starts StickerPackDetailsActivity with the tapped pack and the up
 * button on. The adapter rows and the click handler both index the same list, so row position n
 * always maps to pack n.
 */
package com.BriveRo.BriveRo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.TT.scary.halloween.trick.treat.stickers.horror.costumes.TrailersToday.WebP.R;

import lib.sticker.common.StickerPack;
import lib.sticker.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Lists the packs by name and publisher; a tap opens the pack's details.
public class StickerPackListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        final ArrayList<StickerPack> stickerPackList = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        // SimpleAdapter reads each row by key: the from array maps "name" to text1 and "publisher"
        // to text2 of the stock two-line layout. Renaming a key in only one place leaves that line
        // blank.
        List<Map<String, String>> rows = new ArrayList<>();
        for (StickerPack stickerPack : stickerPackList) {
            Map<String, String> row = new HashMap<>();
            row.put("name", stickerPack.name);
            row.put("publisher", stickerPack.publisher);
            rows.add(row);
        }
        ListView listView = findViewById(R.id.sticker_pack_list);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "publisher"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // position equals the pack's index in stickerPackList because the rows were built in list
        // order with no header row. Setting show_up_button to true lets the details screen offer a
        // way back to this list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            final Intent stickerPackDetails = new Intent(this, StickerPackDetailsActivity.class);
            stickerPackDetails.putExtra("show_up_button", true);
            stickerPackDetails.putExtra("sticker_pack", stickerPackList.get(position));
            startActivity(stickerPackDetails);
        });
    }
}
