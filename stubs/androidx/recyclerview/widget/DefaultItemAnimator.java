// Stand-in for androidx.recyclerview:recyclerview's DefaultItemAnimator, the default itemAnimator of
// this app's lists.
package androidx.recyclerview.widget;

/** The default animator: holds its settings only. */
public class DefaultItemAnimator extends SimpleItemAnimator {
}
