// Stand-in for androidx.appcompat:appcompat's PopupMenu, used by this app's sort and "more" menus
// (TaskActivity, SubTaskActivity).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Hands off to a framework android.widget.PopupMenu, which holds the menu, shows the popup and
 * calls the item-click listener. A test picks an item with
 * ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item, 0)
 * (or popupMenu.getMenu().performIdentifierAction(...) on this object).
 */
public class PopupMenu {
    private final android.widget.PopupMenu popup;
    private OnMenuItemClickListener menuItemClickListener;
    private OnDismissListener dismissListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }

    public PopupMenu(Context context, View anchor) {
        this(context, anchor, 0);
    }

    public PopupMenu(Context context, View anchor, int gravity) {
        popup = new android.widget.PopupMenu(context, anchor, gravity);
        popup.setOnMenuItemClickListener(item ->
                menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item));
        popup.setOnDismissListener(p -> {
            if (dismissListener != null) dismissListener.onDismiss(this);
        });
    }

    public Menu getMenu() { return popup.getMenu(); }

    public MenuInflater getMenuInflater() { return popup.getMenuInflater(); }

    public void inflate(int menuRes) { popup.inflate(menuRes); }

    public void show() { popup.show(); }

    public void dismiss() { popup.dismiss(); }

    public int getGravity() { return popup.getGravity(); }

    public void setGravity(int gravity) { popup.setGravity(gravity); }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { menuItemClickListener = listener; }

    public void setOnDismissListener(OnDismissListener listener) { dismissListener = listener; }

    /** The framework popup doing the work. */
    public android.widget.PopupMenu getFrameworkPopupMenu() { return popup; }
}
