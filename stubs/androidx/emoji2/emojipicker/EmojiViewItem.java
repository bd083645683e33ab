// Stand-in for androidx.emoji2:emoji2-emojipicker's EmojiViewItem, passed to this app's emoji picker
// listener (EmojiPickerDialog).
package androidx.emoji2.emojipicker;

import java.util.Collections;
import java.util.List;

/** The emoji picked, with its variants. */
public final class EmojiViewItem {
    private final String emoji;
    private final List<String> variants;

    public EmojiViewItem(String emoji, List<String> variants) {
        this.emoji = emoji;
        this.variants = variants != null ? variants : Collections.emptyList();
    }

    public String getEmoji() { return emoji; }

    public List<String> getVariants() { return variants; }

    @Override
    public String toString() { return "EmojiViewItem(emoji=" + emoji + ", variants=" + variants + ")"; }
}
