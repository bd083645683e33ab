// Stand-in for androidx.cardview:cardview's CardView, used by this app's cards (and as the base of
// MaterialCardView).
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.internal.StandInAttrs;

/**
 * A FrameLayout drawn as a rounded rectangle (a GradientDrawable background) with an elevation.
 * Reads app:cardBackgroundColor, app:cardCornerRadius, app:cardElevation and app:contentPadding
 * from the layout.
 */
public class CardView extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();
    private ColorStateList backgroundColor;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        backgroundColor = ColorStateList.valueOf(StandInAttrs.color(context, attrs, "cardBackgroundColor", 0xFFFFFFFF));
        shape.setColor(backgroundColor);
        shape.setCornerRadius(StandInAttrs.dimension(context, attrs, "cardCornerRadius", 2 * d));
        setBackground(shape);
        setElevation(StandInAttrs.dimension(context, attrs, "cardElevation", 2 * d));
        if (StandInAttrs.has(attrs, "contentPadding")) {
            int p = (int) StandInAttrs.dimension(context, attrs, "contentPadding", 0);
            setPadding(p, p, p, p);
        }
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        backgroundColor = color != null ? color : ColorStateList.valueOf(0);
        shape.setColor(backgroundColor);
    }

    public ColorStateList getCardBackgroundColor() {
        return backgroundColor;
    }

    public void setRadius(float radius) {
        shape.setCornerRadius(radius);
    }

    public float getRadius() {
        return shape.getCornerRadius();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        // androidx keeps content padding apart from View padding (its setPadding does nothing);
        // here both are the same View padding.
        setPadding(left, top, right, bottom);
    }

    /** The background shape (MaterialCardView adds a stroke to it). */
    protected GradientDrawable getShapeDrawable() {
        return shape;
    }
}
