/*
 * Supplies the packs JSON as a string, preferring a copy stored in shared preferences over the
 * packaged contents.json.
 */
package lib.sticker.common.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerStore {

    /**
     * The stored packs: the JSON that the keyboard's delete writes, or until anything is stored
     * there, the packaged assets/contents.json.
     */
    public static String getStickerJson(Context context) {
        String json = context.getSharedPreferences("StickerJsonData", Context.MODE_PRIVATE).getString("JsonData", null);
        // Only a missing key falls through. A stored "[]" or "null" is returned as it is, so while
        // the key exists the asset is never read.
        if (json != null) {
            return json;
        }
        try (InputStream in = context.getAssets().open("contents.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8 at once. This keeps multi-byte characters that are split across chunks intact.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("could not read contents.json", e);
        }
    }
}
