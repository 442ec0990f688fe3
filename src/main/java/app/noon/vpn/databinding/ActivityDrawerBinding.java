package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

/**
 * Typed, non-null references to the views of R.layout.activity_drawer, whose root is a
 * ConstraintLayout. Only bind creates an instance, and it requires every one of these views to
 * exist.
 */
public final class ActivityDrawerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout drawerMenu;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RelativeLayout rlAbout;
    @NonNull
    public final RelativeLayout rlFaq;
    @NonNull
    public final RelativeLayout rlMyAccount;
    @NonNull
    public final RelativeLayout rlPrivacyPolicy;
    @NonNull
    public final RelativeLayout rlRate;
    @NonNull
    public final RelativeLayout rlReportIssue;
    @NonNull
    public final RelativeLayout rlShare;
    @NonNull
    public final RelativeLayout rlSplit;
    @NonNull
    public final TextView tvAppNameDrawer;
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated view itself is returned for bind. If z is true,
        // the view is added to viewGroup afterwards, which throws NullPointerException when
        // viewGroup is null.
        View inflate = layoutInflater.inflate(R.layout.activity_drawer, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityDrawerBinding bind(@NonNull View view) {
        // i tracks the id being looked up, so the final throw names the first missing view. For
        // example, it reports R.id.rl_faq when the menu, back icon and about row exist but the FAQ
        // row does not.
        int i = R.id.drawer_menu;
        LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.drawer_menu);
        if (linearLayout != null) {
            i = R.id.iv_back;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (imageView != null) {
                i = R.id.rl_about;
                RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.rl_about);
                if (relativeLayout != null) {
                    i = R.id.rl_faq;
                    RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, R.id.rl_faq);
                    if (relativeLayout2 != null) {
                        i = R.id.rl_my_account;
                        RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, R.id.rl_my_account);
                        if (relativeLayout3 != null) {
                            i = R.id.rl_privacy_policy;
                            RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, R.id.rl_privacy_policy);
                            if (relativeLayout4 != null) {
                                i = R.id.rl_rate;
                                RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, R.id.rl_rate);
                                if (relativeLayout5 != null) {
                                    i = R.id.rl_report_issue;
                                    RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(view, R.id.rl_report_issue);
                                    if (relativeLayout6 != null) {
                                        i = R.id.rl_share;
                                        RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(view, R.id.rl_share);
                                        if (relativeLayout7 != null) {
                                            i = R.id.rl_split;
                                            RelativeLayout relativeLayout8 = ViewBindings.findChildViewById(view, R.id.rl_split);
                                            if (relativeLayout8 != null) {
                                                i = R.id.tv_app_name_drawer;
                                                TextView textView = ViewBindings.findChildViewById(view, R.id.tv_app_name_drawer);
                                                if (textView != null) {
                                                    // The root cast happens last. A root of another type
                                                    // throws ClassCastException only after all eleven
                                                    // children were found.
                                                    return new ActivityDrawerBinding((ConstraintLayout) view, linearLayout, imageView, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, textView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Eight RelativeLayout parameters sit in a row, and their order must match the call in bind
     * exactly. Swapping two still compiles but binds the wrong row to the field.
     */
    private ActivityDrawerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5, @NonNull RelativeLayout relativeLayout6, @NonNull RelativeLayout relativeLayout7, @NonNull RelativeLayout relativeLayout8, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.drawerMenu = linearLayout;
        this.ivBack = imageView;
        this.rlAbout = relativeLayout;
        this.rlFaq = relativeLayout2;
        this.rlMyAccount = relativeLayout3;
        this.rlPrivacyPolicy = relativeLayout4;
        this.rlRate = relativeLayout5;
        this.rlReportIssue = relativeLayout6;
        this.rlShare = relativeLayout7;
        this.rlSplit = relativeLayout8;
        this.tvAppNameDrawer = textView;
    }
}
