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

/**
 * References to the views of R.layout.activity_faq, whose root is a RelativeLayout. All four
 * children are required, and bind throws if any is missing.
 */
public final class ActivityFaqBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RecyclerView rvFaqs;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout toolbarFaq;

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflated with attachToRoot false, so bind gets the new view rather than
        // viewGroup. z as true with a null viewGroup throws at addView.
        View inflate = layoutInflater.inflate(R.layout.activity_faq, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFaqBinding bind(@NonNull View view) {
        int i = R.id.bottom_view;
        LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.bottom_view);
        if (linearLayout != null) {
            i = R.id.iv_back;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (imageView != null) {
                i = R.id.rvFaqs;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.rvFaqs);
                if (recyclerView != null) {
                    i = R.id.toolbar_faq;
                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.toolbar_faq);
                    if (relativeLayout != null) {
                        return new ActivityFaqBinding((RelativeLayout) view, linearLayout, imageView, recyclerView, relativeLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * relativeLayout is the root and relativeLayout2 the toolbar. Both share a type, so swapping
     * them would still compile.
     */
    private ActivityFaqBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.bottomView = linearLayout;
        this.ivBack = imageView;
        this.rvFaqs = recyclerView;
        this.toolbarFaq = relativeLayout2;
    }
}
