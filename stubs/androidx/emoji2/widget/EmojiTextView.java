// Stand-in for androidx.emoji2:emoji2-views' EmojiTextView, used for this app's project header
// emoji (task rows, graph screen).
package androidx.emoji2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The framework TextView (the platform font draws the emoji). */
public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) { super(context); }
    public EmojiTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
