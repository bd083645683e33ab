// Stand-in for androidx.appcompat:appcompat's ActionBar, returned by this app's
// AppCompatActivity.supportActionBar.
package androidx.appcompat.app

import android.graphics.drawable.Drawable

/** Hands off to the framework [android.app.ActionBar] of the activity. */
open class ActionBar(val frameworkBar: android.app.ActionBar) {
    open var title: CharSequence?
        get() = frameworkBar.title
        set(value) { frameworkBar.title = value }

    open fun setTitle(resId: Int) = frameworkBar.setTitle(resId)

    open var subtitle: CharSequence?
        get() = frameworkBar.subtitle
        set(value) { frameworkBar.subtitle = value }

    open fun setDisplayHomeAsUpEnabled(showHomeAsUp: Boolean) = frameworkBar.setDisplayHomeAsUpEnabled(showHomeAsUp)
    open fun setDisplayShowTitleEnabled(showTitle: Boolean) = frameworkBar.setDisplayShowTitleEnabled(showTitle)
    open fun setDisplayShowHomeEnabled(showHome: Boolean) = frameworkBar.setDisplayShowHomeEnabled(showHome)
    open fun setHomeButtonEnabled(enabled: Boolean) = frameworkBar.setHomeButtonEnabled(enabled)
    open fun setHomeAsUpIndicator(indicator: Drawable?) = frameworkBar.setHomeAsUpIndicator(indicator)
    open fun setHomeAsUpIndicator(resId: Int) = frameworkBar.setHomeAsUpIndicator(resId)
    open fun setElevation(elevation: Float) { frameworkBar.elevation = elevation }
    open fun show() = frameworkBar.show()
    open fun hide() = frameworkBar.hide()
    open val isShowing: Boolean get() = frameworkBar.isShowing
}
