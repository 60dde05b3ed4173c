/*
 * An abstract item-list holder: of wraps a list in ItemListImpl, and defaultConfig builds an
 * Encoder from ItemListEncoding.CONFIG with the flag set to true.
 */
package app.model;

import encoding.Encoder;
import encoding.builder.EncoderBuilder;

import java.util.List;

public abstract class ItemList {
    public static Encoder defaultConfig() {
        return new EncoderBuilder().configure(ItemListEncoding.CONFIG).setFlag(true).build();
    }

    public static ItemList of(List list) {
        return new ItemListImpl(list);
    }

    public abstract List getItems();
}
