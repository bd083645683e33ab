// Stand-in for androidx.emoji2:emoji2-emojipicker's EmojiPickerView, shown by this app's
// EmojiPickerDialog (view_emoji_picker layout) to choose a project header emoji.
package androidx.emoji2.emojipicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A grid of a handful of emoji, one clickable TextView each (child i shows {@link #getEmojis()}[i]);
 * a click calls the setOnEmojiPickedListener callback with an EmojiViewItem of that emoji.
 * Tests click a cell (performClick on getChildAt(i)) or call {@link #pickEmoji(String)}.
 */
public class EmojiPickerView extends GridLayout {
    /**
     * A fixed set of 24 emoji with no variants or recents, unlike the library's picker, which
     * offers the full emoji set.
     */
    private static final List<String> EMOJIS = Collections.unmodifiableList(Arrays.asList(
            "📁", "📝", "✅", "🎯", "🚀", "💡", "📚", "🏠", "💼", "🎨", "🏃", "🎵",
            "🍎", "🌱", "⭐", "🔥", "💪", "🧪", "🛠", "📅", "❤️", "😀", "✈️", "💰"));

    private Consumer<EmojiViewItem> listener;
    private int emojiGridColumns = 8;

    public EmojiPickerView(Context context) {
        this(context, null);
    }

    public EmojiPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("emojiGridColumns".equals(attrs.getAttributeName(i))) {
                    emojiGridColumns = attrs.getAttributeIntValue(i, emojiGridColumns);
                }
            }
        }
        setColumnCount(emojiGridColumns);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String e : EMOJIS) {
            TextView cell = new TextView(context);
            cell.setText(e);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setClickable(true);
            cell.setContentDescription(e);
            cell.setOnClickListener(v -> pickEmoji(e));
            addView(cell);
        }
    }

    /** The emoji offered, in child order. */
    public List<String> getEmojis() {
        return EMOJIS;
    }

    public int getEmojiGridColumns() {
        return emojiGridColumns;
    }

    public void setEmojiGridColumns(int columns) {
        emojiGridColumns = columns;
        setColumnCount(columns);
    }

    public void setOnEmojiPickedListener(Consumer<EmojiViewItem> onEmojiPickedListener) {
        listener = onEmojiPickedListener;
    }

    /** Picks [emoji] as a click on its cell does. */
    public void pickEmoji(String emoji) {
        if (listener != null) listener.accept(new EmojiViewItem(emoji, new ArrayList<>()));
    }
}
