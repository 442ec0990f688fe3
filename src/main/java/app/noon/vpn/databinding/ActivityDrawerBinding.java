/*
 * Wraps the activity_drawer layout in an object whose fields hold its menu container, back icon,
 * eight menu row layouts and app-name text. The inflate overloads create the tree and pass its
 * root to bind. bind looks up the eleven ids in order and either builds the binding through the
 * private constructor or throws, naming the first id it could not find. The root must be a
 * ConstraintLayout, because bind casts the view it receives to that type.
 */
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
 * Instances exist only through bind, so every field of a returned binding refers to a view that
 * was present in the tree.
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
    /**
     * The root itself is not looked up by id; it is the view handed to bind and is exposed through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as calling the three-argument form with a null parent and no attach, so the root's
        // layout_ attributes are not turned into layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the inflated view itself is returned for bind. If attachToParent is true,
        // the view is added to viewGroup afterwards, which throws NullPointerException when
        // viewGroup is null.
        View root = layoutInflater.inflate(R.layout.activity_drawer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // When attachToParent is true, bind runs after the view is already in viewGroup, so a
        // failed lookup leaves it attached there.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Typed as ConstraintLayout, matching the cast in bind.
        return this.rootView;
    }

    @NonNull
    public static ActivityDrawerBinding bind(@NonNull View view) {
        // id tracks the view id being looked up, so the final throw names the first missing view. For
        // example, it reports R.id.rl_faq when the menu, back icon and about row exist but the FAQ
        // row does not.
        int id = R.id.drawer_menu;
        // A null result from findChildViewById skips every later lookup and falls through to the
        // throw below.
        LinearLayout drawerMenu = ViewBindings.findChildViewById(view, R.id.drawer_menu);
        if (drawerMenu != null) {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.rl_about;
                RelativeLayout rlAbout = ViewBindings.findChildViewById(view, R.id.rl_about);
                if (rlAbout != null) {
                    id = R.id.rl_faq;
                    RelativeLayout rlFaq = ViewBindings.findChildViewById(view, R.id.rl_faq);
                    if (rlFaq != null) {
                        id = R.id.rl_my_account;
                        RelativeLayout rlMyAccount = ViewBindings.findChildViewById(view, R.id.rl_my_account);
                        if (rlMyAccount != null) {
                            id = R.id.rl_privacy_policy;
                            RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(view, R.id.rl_privacy_policy);
                            if (rlPrivacyPolicy != null) {
                                id = R.id.rl_rate;
                                RelativeLayout rlRate = ViewBindings.findChildViewById(view, R.id.rl_rate);
                                if (rlRate != null) {
                                    id = R.id.rl_report_issue;
                                    RelativeLayout rlReportIssue = ViewBindings.findChildViewById(view, R.id.rl_report_issue);
                                    if (rlReportIssue != null) {
                                        id = R.id.rl_share;
                                        RelativeLayout rlShare = ViewBindings.findChildViewById(view, R.id.rl_share);
                                        if (rlShare != null) {
                                            id = R.id.rl_split;
                                            RelativeLayout rlSplit = ViewBindings.findChildViewById(view, R.id.rl_split);
                                            if (rlSplit != null) {
                                                id = R.id.tv_app_name_drawer;
                                                TextView tvAppNameDrawer = ViewBindings.findChildViewById(view, R.id.tv_app_name_drawer);
                                                if (tvAppNameDrawer != null) {
                                                    // The cast to ConstraintLayout happens only after
                                                    // all eleven lookups pass. A root of another type
                                                    // therefore raises ClassCastException here rather
                                                    // than the missing-view message.
                                                    return new ActivityDrawerBinding((ConstraintLayout) view, drawerMenu, ivBack, rlAbout, rlFaq, rlMyAccount, rlPrivacyPolicy, rlRate, rlReportIssue, rlShare, rlSplit, tvAppNameDrawer);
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
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // depends on the same Resources object that inflated the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Eight of the parameters are consecutive RelativeLayouts, from rlAbout to rlSplit. Swapping
     * two of them in bind's call still compiles but binds one menu row to another's field.
     */
    private ActivityDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout drawerMenu, @NonNull ImageView ivBack, @NonNull RelativeLayout rlAbout, @NonNull RelativeLayout rlFaq, @NonNull RelativeLayout rlMyAccount, @NonNull RelativeLayout rlPrivacyPolicy, @NonNull RelativeLayout rlRate, @NonNull RelativeLayout rlReportIssue, @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlSplit, @NonNull TextView tvAppNameDrawer) {
        this.rootView = rootView;
        this.drawerMenu = drawerMenu;
        this.ivBack = ivBack;
        this.rlAbout = rlAbout;
        this.rlFaq = rlFaq;
        this.rlMyAccount = rlMyAccount;
        this.rlPrivacyPolicy = rlPrivacyPolicy;
        this.rlRate = rlRate;
        this.rlReportIssue = rlReportIssue;
        this.rlShare = rlShare;
        this.rlSplit = rlSplit;
        this.tvAppNameDrawer = tvAppNameDrawer;
    }
}
