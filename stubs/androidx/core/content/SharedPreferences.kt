// Stand-in for androidx.core:core-ktx's SharedPreferences.edit { } extension, used by this app's
// ColorUtil.
package androidx.core.content

import android.content.SharedPreferences

/** Runs [action] on an editor, then apply()s it (or commit()s it when [commit] is true). */
inline fun SharedPreferences.edit(
    commit: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit,
) {
    val editor = edit()
    action(editor)
    if (commit) editor.commit() else editor.apply()
}
