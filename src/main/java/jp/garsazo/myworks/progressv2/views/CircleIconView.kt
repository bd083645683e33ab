package jp.garsazo.myworks.progressv2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The round icon at the head of a card (its image is a round drawable).
 */
class CircleIconView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
