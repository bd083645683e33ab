// Stand-in for Material Components' MaterialAlertDialogBuilder, used by this app's confirmations
// and choices (TaskActivity group choice and copy, milestone delete, settings dialogs).
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * The androidx AlertDialog.Builder (so the framework AlertDialog does the work) with each setter
 * returning this type for chaining.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        // The context goes to AlertDialog.Builder unchanged, so no Material theme overlay or shape
        // background is applied. Material wraps the context in its alert-dialog theme.
        super(context);
    }

    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
        super(context, overrideThemeResId);
    }

    @Override public MaterialAlertDialogBuilder setTitle(int titleId) { super.setTitle(titleId); return this; }
    @Override public MaterialAlertDialogBuilder setTitle(CharSequence title) { super.setTitle(title); return this; }
    @Override public MaterialAlertDialogBuilder setCustomTitle(View customTitleView) { super.setCustomTitle(customTitleView); return this; }
    @Override public MaterialAlertDialogBuilder setMessage(int messageId) { super.setMessage(messageId); return this; }
    @Override public MaterialAlertDialogBuilder setMessage(CharSequence message) { super.setMessage(message); return this; }
    @Override public MaterialAlertDialogBuilder setIcon(int iconId) { super.setIcon(iconId); return this; }
    @Override public MaterialAlertDialogBuilder setIcon(Drawable icon) { super.setIcon(icon); return this; }
    @Override public MaterialAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) { super.setPositiveButton(textId, listener); return this; }
    @Override public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { super.setPositiveButton(text, listener); return this; }
    @Override public MaterialAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) { super.setNegativeButton(textId, listener); return this; }
    @Override public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { super.setNegativeButton(text, listener); return this; }
    @Override public MaterialAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) { super.setNeutralButton(textId, listener); return this; }
    @Override public MaterialAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) { super.setNeutralButton(text, listener); return this; }
    @Override public MaterialAlertDialogBuilder setCancelable(boolean cancelable) { super.setCancelable(cancelable); return this; }
    @Override public MaterialAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) { super.setOnCancelListener(listener); return this; }
    @Override public MaterialAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) { super.setOnDismissListener(listener); return this; }
    @Override public MaterialAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) { super.setOnKeyListener(listener); return this; }
    @Override public MaterialAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) { super.setItems(itemsId, listener); return this; }
    @Override public MaterialAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) { super.setItems(items, listener); return this; }
    @Override public MaterialAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) { super.setAdapter(adapter, listener); return this; }
    @Override public MaterialAlertDialogBuilder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) { super.setCursor(cursor, listener, labelColumn); return this; }
    @Override public MaterialAlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) { super.setMultiChoiceItems(itemsId, checkedItems, listener); return this; }
    @Override public MaterialAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) { super.setMultiChoiceItems(items, checkedItems, listener); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) { super.setSingleChoiceItems(itemsId, checkedItem, listener); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) { super.setSingleChoiceItems(items, checkedItem, listener); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) { super.setSingleChoiceItems(adapter, checkedItem, listener); return this; }
    @Override public MaterialAlertDialogBuilder setView(int layoutResId) { super.setView(layoutResId); return this; }
    @Override public MaterialAlertDialogBuilder setView(View view) { super.setView(view); return this; }
}
