package b.r;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.sticker.common.StickerPack;
import lib.sticker.common.data.StickerStore;

import java.util.ArrayList;

/** Loads the sticker packs from the stored JSON. */
public class a_2 {

    public static ArrayList<StickerPack> q(Context context) {
        return new Gson().fromJson(StickerStore.getStickerJson(context), new TypeToken<ArrayList<StickerPack>>() {}.getType());
    }
}
