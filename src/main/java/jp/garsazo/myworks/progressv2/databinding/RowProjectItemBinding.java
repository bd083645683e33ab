package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import jp.garsazo.myworks.progressv2.R;

/**
 * row_project_item レイアウトの View Binding クラス。
 */
public final class RowProjectItemBinding implements ViewBinding {
    /**
     * The root is held privately and exposed only through getRoot(), so callers reach it through
     * the ViewBinding interface.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View dividerDrawerItem;

    @NonNull
    public final TextView projectAchieve;

    @NonNull
    public final LinearLayout projectDateLayout;

    @NonNull
    public final LinearLayout projectDescLayout;

    @NonNull
    public final TextView projectDueDate;

    @NonNull
    public final FrameLayout projectHeaderLayout;

    @NonNull
    public final RoundCornerProgressBar projectProgress;

    @NonNull
    public final TextView projectStartDate;

    @NonNull
    public final LinearLayout projectTitleLayout;

    /**
     * This is the same object as rootView, because bind casts the root itself into this field
     * instead of looking it up by ID.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final EmojiTextView textTitleHeader;

    @NonNull
    public final TextView txtProjectLeftDate;

    @NonNull
    public final TextView txtProjectLeftDatePre;

    @NonNull
    public final TextView txtProjectTitle;

    @NonNull
    public final TextView txtProjectTodayNorma;

    /**
     * This is private, so instances come only from inflate or bind, after every required view has
     * been found. Because of that, no public field is ever null.
     */
    private RowProjectItemBinding(@NonNull RelativeLayout rootView, @NonNull View dividerDrawerItem,
            @NonNull TextView projectAchieve, @NonNull LinearLayout projectDateLayout,
            @NonNull LinearLayout projectDescLayout, @NonNull TextView projectDueDate,
            @NonNull FrameLayout projectHeaderLayout, @NonNull RoundCornerProgressBar projectProgress,
            @NonNull TextView projectStartDate, @NonNull LinearLayout projectTitleLayout,
            @NonNull RelativeLayout rootLayout, @NonNull EmojiTextView textTitleHeader,
            @NonNull TextView txtProjectLeftDate, @NonNull TextView txtProjectLeftDatePre,
            @NonNull TextView txtProjectTitle, @NonNull TextView txtProjectTodayNorma) {
        this.rootView = rootView;
        this.dividerDrawerItem = dividerDrawerItem;
        this.projectAchieve = projectAchieve;
        this.projectDateLayout = projectDateLayout;
        this.projectDescLayout = projectDescLayout;
        this.projectDueDate = projectDueDate;
        this.projectHeaderLayout = projectHeaderLayout;
        this.projectProgress = projectProgress;
        this.projectStartDate = projectStartDate;
        this.projectTitleLayout = projectTitleLayout;
        this.rootLayout = rootLayout;
        this.textTitleHeader = textTitleHeader;
        this.txtProjectLeftDate = txtProjectLeftDate;
        this.txtProjectLeftDatePre = txtProjectLeftDatePre;
        this.txtProjectTitle = txtProjectTitle;
        this.txtProjectTodayNorma = txtProjectTodayNorma;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * There is no parent, so the root gets no LayoutParams from a container. Callers must attach
     * and size it themselves.
     */
    @NonNull
    public static RowProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, or the addView call throws.
     */
    @NonNull
    public static RowProjectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false with the parent still lets the parent generate the root's LayoutParams
        // while deferring attachment. Attaching explicitly afterwards keeps the returned view the
        // row root rather than the parent.
        View root = inflater.inflate(R.layout.row_project_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every required view is looked up once, in the order its fields are declared. The first one
     * missing ends the lookup and raises an error naming that ID.
     */
    @NonNull
    public static RowProjectItemBinding bind(@NonNull View rootView) {
        // 必須の View が見つからなければブロックを抜け、その ID 名で例外を投げる
        int id = R.id.dividerDrawerItem;
        // The labeled block lets every null check share a single exit. Because id is updated
        // before each lookup, after a break it still holds the ID that failed.
        missingId: {
            View dividerDrawerItem = ViewBindings.findChildViewById(rootView, id);
            if (dividerDrawerItem == null) { break missingId; }

            id = R.id.projectAchieve;
            TextView projectAchieve = ViewBindings.findChildViewById(rootView, id);
            if (projectAchieve == null) { break missingId; }

            id = R.id.projectDateLayout;
            LinearLayout projectDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectDateLayout == null) { break missingId; }

            id = R.id.projectDescLayout;
            LinearLayout projectDescLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectDescLayout == null) { break missingId; }

            id = R.id.projectDueDate;
            TextView projectDueDate = ViewBindings.findChildViewById(rootView, id);
            if (projectDueDate == null) { break missingId; }

            id = R.id.projectHeaderLayout;
            FrameLayout projectHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectHeaderLayout == null) { break missingId; }

            id = R.id.projectProgress;
            RoundCornerProgressBar projectProgress = ViewBindings.findChildViewById(rootView, id);
            if (projectProgress == null) { break missingId; }

            id = R.id.projectStartDate;
            TextView projectStartDate = ViewBindings.findChildViewById(rootView, id);
            if (projectStartDate == null) { break missingId; }

            id = R.id.projectTitleLayout;
            LinearLayout projectTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectTitleLayout == null) { break missingId; }

            // The root is taken from rootView by a cast, not found by ID. A root that is not a
            // RelativeLayout therefore fails here with a ClassCastException rather than the
            // missing-view error.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.textTitleHeader;
            EmojiTextView textTitleHeader = ViewBindings.findChildViewById(rootView, id);
            if (textTitleHeader == null) { break missingId; }

            id = R.id.txtProjectLeftDate;
            TextView txtProjectLeftDate = ViewBindings.findChildViewById(rootView, id);
            if (txtProjectLeftDate == null) { break missingId; }

            id = R.id.txtProjectLeftDatePre;
            TextView txtProjectLeftDatePre = ViewBindings.findChildViewById(rootView, id);
            if (txtProjectLeftDatePre == null) { break missingId; }

            id = R.id.txtProjectTitle;
            TextView txtProjectTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtProjectTitle == null) { break missingId; }

            id = R.id.txtProjectTodayNorma;
            TextView txtProjectTodayNorma = ViewBindings.findChildViewById(rootView, id);
            if (txtProjectTodayNorma == null) { break missingId; }

            return new RowProjectItemBinding((RelativeLayout) rootView, dividerDrawerItem, projectAchieve,
                    projectDateLayout, projectDescLayout, projectDueDate, projectHeaderLayout, projectProgress,
                    projectStartDate, projectTitleLayout, rootLayout, textTitleHeader, txtProjectLeftDate,
                    txtProjectLeftDatePre, txtProjectTitle, txtProjectTodayNorma);
        }
        // This is reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
