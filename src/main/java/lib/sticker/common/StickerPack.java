/*
 * Holds one sticker pack. Gson fills it from JSON, and being Parcelable lets it travel inside
 * intents between the list and details screens. The parcel constructor reads the fields in the
 * same order writeToParcel writes them: identifier, name, publisher, stickers.
 */
package lib.sticker.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack as Gson reads and writes it in the stored JSON. The stickers are the file names
 * under assets/&lt;identifier&gt;/.
 */
public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String publisher;
    public List<String> stickers;

    /**
     * These reads must stay in step with writeToParcel. Swapping two of them would quietly put,
     * for example, the publisher into name.
     */
    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        stickers = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels the pack, for example
     * in getParcelableExtra.
     */
    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeStringList(stickers);
    }
}
