/*
 * Tests StickerPackValidator's messages by building packs from JSON fragments with Gson and
 * validating them against the app's assets. problem() returns the message or null, so each case
 * reads as one expected string.
 */
package lib.sticker.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerPackValidatorTest {

    /** The validator's message for the pack, or null when it passes. */
    private static String problem(String identifier, String name, String publisher, String stickers) {
        // The arguments are raw JSON values spliced into the object, so strings carry their own
        // quotes and "null" gives a null field. For example, problem("\"a/b\"", ...) yields the
        // identifier a/b.
        StickerPack pack = new Gson().fromJson("{\"identifier\":" + identifier + ",\"name\":" + name
                + ",\"publisher\":" + publisher + ",\"stickers\":" + stickers + "}", StickerPack.class);
        try {
            StickerPackValidator.validate(RuntimeEnvironment.getApplication(), pack);
            return null;
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
    }

    @Test
    public void identifierMustBeAPlainPathSegment() {
        // spooky_faces with red.webp passes because that asset exists. The empty string and a
        // slash both fail the same character rule.
        assertNull(problem("\"spooky_faces\"", "\"n\"", "\"p\"", "[\"red.webp\"]"));
        String rule = "must be letters, digits, '_', '-' or '.' only";
        assertEquals("the sticker pack identifier \"\" " + rule, problem("\"\"", "\"n\"", "\"p\"", "[\"red.webp\"]"));
        assertEquals("the sticker pack identifier \"a/b\" " + rule, problem("\"a/b\"", "\"n\"", "\"p\"", "[\"red.webp\"]"));
    }

    @Test
    public void namePublisherAndStickersAreRequired() {
        // Each case breaks one field while the earlier ones stay valid, because the validator
        // stops at the first failure. A null publisher and an empty name both count as missing.
        assertEquals("the sticker pack spooky_faces has no name", problem("\"spooky_faces\"", "\"\"", "\"p\"", "[\"red.webp\"]"));
        assertEquals("the sticker pack spooky_faces has no publisher", problem("\"spooky_faces\"", "\"n\"", "null", "[\"red.webp\"]"));
        assertEquals("the sticker pack spooky_faces has no stickers", problem("\"spooky_faces\"", "\"n\"", "\"p\"", "[]"));
        // red.webp exists and blue.webp does not, so the loop reaches the second file before it
        // fails.
        assertEquals("the sticker file blue.webp of the pack spooky_faces is missing",
                problem("\"spooky_faces\"", "\"n\"", "\"p\"", "[\"red.webp\",\"blue.webp\"]"));
    }
}
