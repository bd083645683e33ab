package jp.garsazo.myworks.progressv2.views.milestone

/**
 * The emoji shown for a milestone: its stored emoji, or a flag when it has none.
 */
object MilestoneEmoji {
    private const val DEFAULT_ICON = "🚩"

    /**
     * A blank emoji, not only null, falls back to the flag.
     */
    fun icon(emoji: String?): CharSequence = if (emoji.isNullOrBlank()) DEFAULT_ICON else emoji
}
