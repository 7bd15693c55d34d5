/*
 * Parses the current packs JSON from StickerStore into an ArrayList of StickerPack with Gson.
 */
package lib.sticker.common.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.sticker.common.StickerPack;

import java.util.ArrayList;

/** Loads the sticker packs from the stored JSON. */
public class StickerPackLoader {

    public static ArrayList<StickerPack> loadStickerPacks(Context context) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // StickerPack objects. The JSON "null" yields null, and "[]" yields an empty list.
        return new Gson().fromJson(StickerStore.getStickerJson(context), new TypeToken<ArrayList<StickerPack>>() {}.getType());
    }
}
