// Stand-in for androidx.appcompat:appcompat's AlertDialog (and its Builder), used by this app's
// screens (TaskActivity, SubTaskActivity, dialog helpers) and by MaterialAlertDialogBuilder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

/**
 * A subclass of the framework android.app.AlertDialog. The Builder hands every call to a framework
 * android.app.AlertDialog.Builder; create() makes this subclass and applies the framework builder's
 * parameters to it (the framework's own AlertController does the layout, buttons and lists), so
 * Robolectric's ShadowAlertDialog / ShadowDialog.getLatestDialog() see it like any AlertDialog.
 * Tests click with dialog.getButton(BUTTON_POSITIVE).performClick() and pick list rows with
 * dialog.getListView().performItemClick(...) or ShadowAlertDialog.clickOnItem(index).
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * androidx's AlertDialog extends AppCompatDialog; this one is an android.app.AlertDialog, so
     * framework casts and shadows accept it.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;
        private final int themeResId;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.builder = new android.app.AlertDialog.Builder(context, themeResId);
            this.themeResId = themeResId;
        }

        public Context getContext() { return builder.getContext(); }

        public Builder setTitle(int titleId) { builder.setTitle(titleId); return this; }
        public Builder setTitle(CharSequence title) { builder.setTitle(title); return this; }
        public Builder setCustomTitle(View customTitleView) { builder.setCustomTitle(customTitleView); return this; }
        public Builder setMessage(int messageId) { builder.setMessage(messageId); return this; }
        public Builder setMessage(CharSequence message) { builder.setMessage(message); return this; }
        public Builder setIcon(int iconId) { builder.setIcon(iconId); return this; }
        public Builder setIcon(Drawable icon) { builder.setIcon(icon); return this; }
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) { builder.setPositiveButton(textId, listener); return this; }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { builder.setPositiveButton(text, listener); return this; }
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) { builder.setNegativeButton(textId, listener); return this; }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { builder.setNegativeButton(text, listener); return this; }
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) { builder.setNeutralButton(textId, listener); return this; }
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) { builder.setNeutralButton(text, listener); return this; }
        public Builder setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) { builder.setOnCancelListener(listener); return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) { builder.setOnDismissListener(listener); return this; }
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) { builder.setOnKeyListener(listener); return this; }
        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) { builder.setItems(itemsId, listener); return this; }
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) { builder.setItems(items, listener); return this; }
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) { builder.setAdapter(adapter, listener); return this; }
        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) { builder.setCursor(cursor, listener, labelColumn); return this; }
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) { builder.setMultiChoiceItems(itemsId, checkedItems, listener); return this; }
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) { builder.setMultiChoiceItems(items, checkedItems, listener); return this; }
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) { builder.setSingleChoiceItems(itemsId, checkedItem, listener); return this; }
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) { builder.setSingleChoiceItems(items, checkedItem, listener); return this; }
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) { builder.setSingleChoiceItems(adapter, checkedItem, listener); return this; }
        public Builder setView(int layoutResId) { builder.setView(layoutResId); return this; }
        public Builder setView(View view) { builder.setView(view); return this; }

        /** Makes the dialog: this subclass, set up by the framework builder's parameters. */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(builder.getContext(), themeResId);
            try {
                Field pField = android.app.AlertDialog.Builder.class.getDeclaredField("P");
                pField.setAccessible(true);
                com.android.internal.app.AlertController.AlertParams p =
                        (com.android.internal.app.AlertController.AlertParams) pField.get(builder);
                Field alertField = android.app.AlertDialog.class.getDeclaredField("mAlert");
                alertField.setAccessible(true);
                p.apply((com.android.internal.app.AlertController) alertField.get(dialog));
                dialog.setCancelable(p.mCancelable);
                if (p.mCancelable) dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(p.mOnCancelListener);
                dialog.setOnDismissListener(p.mOnDismissListener);
                if (p.mOnKeyListener != null) dialog.setOnKeyListener(p.mOnKeyListener);
            } catch (ReflectiveOperationException e) {
                // If the framework builder lacks these private fields, create() throws here;
                // androidx builds its dialog without reflection.
                throw new IllegalStateException("cannot build the framework AlertDialog", e);
            }
            return dialog;
        }

        /** Creates and shows the dialog. */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
