// Stand-in for androidx.core:core's Consumer, the listener type of this app's emoji picker
// (EmojiPickerView.setOnEmojiPickedListener).
package androidx.core.util;

/** Takes one value. */
public interface Consumer<T> {
    void accept(T t);
}
