/*
 * Checks a sticker pack before it is used, in a fixed order: identifier, name, publisher, sticker
 * list, then each sticker file in assets. The first failure throws IllegalStateException with a
 * readable message. Success returns nothing.
 */
package lib.sticker.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class StickerPackValidator {

    /**
     * Throws IllegalStateException, with a message a user can read, when the pack cannot be shown
     * or sent.
     */
    public static void validate(Context context, StickerPack stickerPack) throws IllegalStateException {
        final String identifier = stickerPack.identifier;
        // The identifier becomes a URL path segment and a delete action.
        if (TextUtils.isEmpty(identifier) || !identifier.matches("[\\w.-]+")) {
            throw new IllegalStateException("the sticker pack identifier \"" + identifier
                    + "\" must be letters, digits, '_', '-' or '.' only");
        }
        if (TextUtils.isEmpty(stickerPack.name)) {
            throw new IllegalStateException("the sticker pack " + identifier + " has no name");
        }
        if (TextUtils.isEmpty(stickerPack.publisher)) {
            throw new IllegalStateException("the sticker pack " + identifier + " has no publisher");
        }
        if (stickerPack.stickers == null || stickerPack.stickers.isEmpty()) {
            throw new IllegalStateException("the sticker pack " + identifier + " has no stickers");
        }
        // Each file is only opened and closed, not decoded, so a file that is present but broken
        // still passes. The first absent file ends the loop: for [red.webp, blue.webp] with only
        // red.webp present, the message names blue.webp.
        for (String sticker : stickerPack.stickers) {
            try (InputStream ignored = context.getAssets().open(identifier + "/" + sticker)) {
                // The file exists.
            } catch (IOException e) {
                throw new IllegalStateException("the sticker file " + sticker + " of the pack " + identifier + " is missing");
            }
        }
    }
}
