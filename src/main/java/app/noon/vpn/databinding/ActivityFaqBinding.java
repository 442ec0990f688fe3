/*
 * Wraps the activity_faq layout in an object holding its bottom container, back icon, FAQ list and
 * toolbar. inflate creates the tree and passes it to bind, which looks up the four ids in order
 * and builds the binding only if all are found. If any is missing, bind throws a
 * NullPointerException naming the first absent id.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

public final class ActivityFaqBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RecyclerView rvFaqs;
    /**
     * Private and exposed only by getRoot. It is the RelativeLayout that bind received, not a
     * looked-up child.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout toolbarFaq;

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent and no attach, so the root's layout_ attributes are not applied.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated with attachToRoot false, so bind gets the new view rather than
        // viewGroup. attachToParent as true with a null viewGroup throws at addView.
        View root = layoutInflater.inflate(R.layout.activity_faq, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // With attachToParent true, a failed lookup in bind throws after root was already added to
        // viewGroup.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view) {
        // id is updated before each lookup so the throw below reports the view that was being
        // searched for. For example, it names R.id.rvFaqs if bottom_view and iv_back exist but the
        // list does not.
        int id = R.id.bottom_view;
        LinearLayout bottomView = ViewBindings.findChildViewById(view, R.id.bottom_view);
        if (bottomView != null) {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.rvFaqs;
                RecyclerView rvFaqs = ViewBindings.findChildViewById(view, R.id.rvFaqs);
                if (rvFaqs != null) {
                    id = R.id.toolbar_faq;
                    RelativeLayout toolbarFaq = ViewBindings.findChildViewById(view, R.id.toolbar_faq);
                    if (toolbarFaq != null) {
                        // The root is cast to RelativeLayout only after all four lookups succeed,
                        // so a root of another type fails here with ClassCastException.
                        return new ActivityFaqBinding((RelativeLayout) view, bottomView, ivBack, rvFaqs, toolbarFaq);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the full resource name of
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * rootView is the root and toolbarFaq the toolbar. Both share a type, so swapping
     * them would still compile.
     */
    private ActivityFaqBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomView, @NonNull ImageView ivBack, @NonNull RecyclerView rvFaqs, @NonNull RelativeLayout toolbarFaq) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.ivBack = ivBack;
        this.rvFaqs = rvFaqs;
        this.toolbarFaq = toolbarFaq;
    }
}
