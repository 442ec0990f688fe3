package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Typed, non-null references to the views of R.layout.activity_disconnect. An instance exists only
 * if bind found every view listed here, so callers never need null checks on these fields. When
 * the layout gains or loses an id, the fields, the lookups in bind and the constructor parameters
 * must change together.
 */
public final class ActivityDisconnectBinding implements ViewBinding {
    @NonNull
    public final MaterialButton btnGoBack;
    @NonNull
    public final MaterialButton btnRateUs;
    @NonNull
    public final ConstraintLayout clIp;
    @NonNull
    public final ConstraintLayout clRating;
    @NonNull
    public final ConstraintLayout clSession;
    @NonNull
    public final FrameLayout flNativeAd;
    /**
     * Guidelines are views too, so they are required like any other id, and a missing one makes
     * bind fail.
     */
    @NonNull
    public final Guideline glIp;
    @NonNull
    public final Guideline glServerCountry;
    @NonNull
    public final Guideline glSession;
    @NonNull
    public final ImageView imgViewBg;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final AppCompatImageView ivRatingBar;
    @NonNull
    public final ImageView ivVpnCountry;
    @NonNull
    public final ConstraintLayout layoutAd;
    @NonNull
    public final ConstraintLayout llServerCountry;
    @NonNull
    public final LinearLayoutCompat llStatus;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final AppCompatRatingBar ratingBar;
    @NonNull
    public final ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Private. Reach it through getRoot(), which returns the same view that was passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final AppCompatTextView tvDuration;
    @NonNull
    public final AppCompatTextView tvHeading;
    @NonNull
    public final AppCompatTextView tvIp;
    @NonNull
    public final AppCompatTextView tvMessage;
    @NonNull
    public final AppCompatTextView tvMessageRateUs;
    @NonNull
    public final AppCompatTextView tvRatingStars;

    /**
     * Inflates without a parent. The root's own layout_ attributes have nothing to resolve
     * against, and the result is not attached anywhere. The caller must add it, for example with
     * setContentView(binding.getRoot()).
     */
    @NonNull
    public static ActivityDisconnectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * z decides whether the new view is added to viewGroup. A non-null viewGroup is still used to
     * build layout params even when z is false. Passing z as true with a null viewGroup throws
     * NullPointerException at addView.
     */
    @NonNull
    public static ActivityDisconnectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here. With true, the inflater would return viewGroup
        // instead of the inflated view, and bind needs the inflated root. Attaching is done by
        // hand below.
        View inflate = layoutInflater.inflate(R.layout.activity_disconnect, viewGroup, false);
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

    /**
     * Binds a view tree that is already inflated. Every view is required: the first id that cannot
     * be found under view ends the call with a NullPointerException naming that id, and no binding
     * is created.
     */
    @NonNull
    public static ActivityDisconnectBinding bind(@NonNull View view) {
        // i always holds the id being looked up, so when a check fails the throw at the end
        // reports the first missing view. For example, it reports R.id.cl_ip if both buttons exist
        // but cl_ip does not. Reordering these steps only changes which id gets reported.
        int i = R.id.btn_go_back;
        // Each cast assumes the id belongs to a view of the declared type. A view with the right
        // id but another class throws ClassCastException here instead of the missing-view error.
        MaterialButton materialButton = ViewBindings.findChildViewById(view, R.id.btn_go_back);
        if (materialButton != null) {
            i = R.id.btn_rate_us;
            MaterialButton materialButton2 = ViewBindings.findChildViewById(view, R.id.btn_rate_us);
            if (materialButton2 != null) {
                i = R.id.cl_ip;
                ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, R.id.cl_ip);
                if (constraintLayout != null) {
                    i = R.id.cl_rating;
                    ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, R.id.cl_rating);
                    if (constraintLayout2 != null) {
                        i = R.id.cl_session;
                        ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(view, R.id.cl_session);
                        if (constraintLayout3 != null) {
                            i = R.id.fl_native_ad;
                            FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.fl_native_ad);
                            if (frameLayout != null) {
                                i = R.id.gl_ip;
                                Guideline guideline = ViewBindings.findChildViewById(view, R.id.gl_ip);
                                if (guideline != null) {
                                    i = R.id.gl_server_country;
                                    Guideline guideline2 = ViewBindings.findChildViewById(view, R.id.gl_server_country);
                                    if (guideline2 != null) {
                                        i = R.id.gl_session;
                                        Guideline guideline3 = ViewBindings.findChildViewById(view, R.id.gl_session);
                                        if (guideline3 != null) {
                                            i = R.id.img_view_bg;
                                            ImageView imageView = ViewBindings.findChildViewById(view, R.id.img_view_bg);
                                            if (imageView != null) {
                                                i = R.id.iv_back;
                                                AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, R.id.iv_back);
                                                if (appCompatImageView != null) {
                                                    i = R.id.iv_close;
                                                    AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, R.id.iv_close);
                                                    if (appCompatImageView2 != null) {
                                                        i = R.id.iv_rating_bar;
                                                        AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(view, R.id.iv_rating_bar);
                                                        if (appCompatImageView3 != null) {
                                                            i = R.id.iv_vpn_country;
                                                            ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.iv_vpn_country);
                                                            if (imageView2 != null) {
                                                                i = R.id.layoutAd;
                                                                ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(view, R.id.layoutAd);
                                                                if (constraintLayout4 != null) {
                                                                    i = R.id.ll_server_country;
                                                                    ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(view, R.id.ll_server_country);
                                                                    if (constraintLayout5 != null) {
                                                                        i = R.id.ll_status;
                                                                        LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(view, R.id.ll_status);
                                                                        if (linearLayoutCompat != null) {
                                                                            i = R.id.progressLayout;
                                                                            RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.progressLayout);
                                                                            if (relativeLayout != null) {
                                                                                i = R.id.rating_bar;
                                                                                AppCompatRatingBar appCompatRatingBar = ViewBindings.findChildViewById(view, R.id.rating_bar);
                                                                                if (appCompatRatingBar != null) {
                                                                                    i = R.id.shimmerFrameLayout;
                                                                                    ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(view, R.id.shimmerFrameLayout);
                                                                                    if (shimmerFrameLayout != null) {
                                                                                        i = R.id.toolbar;
                                                                                        RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                        if (relativeLayout2 != null) {
                                                                                            i = R.id.tv_duration;
                                                                                            AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, R.id.tv_duration);
                                                                                            if (appCompatTextView != null) {
                                                                                                i = R.id.tv_heading;
                                                                                                AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, R.id.tv_heading);
                                                                                                if (appCompatTextView2 != null) {
                                                                                                    i = R.id.tv_ip;
                                                                                                    AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, R.id.tv_ip);
                                                                                                    if (appCompatTextView3 != null) {
                                                                                                        i = R.id.tv_message;
                                                                                                        AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, R.id.tv_message);
                                                                                                        if (appCompatTextView4 != null) {
                                                                                                            i = R.id.tv_message_rate_us;
                                                                                                            AppCompatTextView appCompatTextView5 = ViewBindings.findChildViewById(view, R.id.tv_message_rate_us);
                                                                                                            if (appCompatTextView5 != null) {
                                                                                                                i = R.id.tv_rating_stars;
                                                                                                                AppCompatTextView appCompatTextView6 = ViewBindings.findChildViewById(view, R.id.tv_rating_stars);
                                                                                                                if (appCompatTextView6 != null) {
                                                                                                                    // The root is cast only after all children are
                                                                                                                    // found. A root that is not a ConstraintLayout
                                                                                                                    // therefore shows up as a ClassCastException only
                                                                                                                    // when every child id is present.
                                                                                                                    return new ActivityDisconnectBinding((ConstraintLayout) view, materialButton, materialButton2, constraintLayout, constraintLayout2, constraintLayout3, frameLayout, guideline, guideline2, guideline3, imageView, appCompatImageView, appCompatImageView2, appCompatImageView3, imageView2, constraintLayout4, constraintLayout5, linearLayoutCompat, relativeLayout, appCompatRatingBar, shimmerFrameLayout, relativeLayout2, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6);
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
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns i into the readable
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Arguments are positional and many share a type: six ConstraintLayouts including the root,
     * and six AppCompatTextViews. A swapped argument still compiles but binds the wrong view. Note
     * the shift in names: bind's constraintLayout arrives here as constraintLayout2, because the
     * root takes the first ConstraintLayout slot.
     */
    private ActivityDisconnectBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout4, @NonNull FrameLayout frameLayout, @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull ImageView imageView, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull ImageView imageView2, @NonNull ConstraintLayout constraintLayout5, @NonNull ConstraintLayout constraintLayout6, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull RelativeLayout relativeLayout, @NonNull AppCompatRatingBar appCompatRatingBar, @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull RelativeLayout relativeLayout2, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4, @NonNull AppCompatTextView appCompatTextView5, @NonNull AppCompatTextView appCompatTextView6) {
        // The root comes from the cast in bind, so it is the very view that was bound, not a copy.
        this.rootView = constraintLayout;
        this.btnGoBack = materialButton;
        this.btnRateUs = materialButton2;
        this.clIp = constraintLayout2;
        this.clRating = constraintLayout3;
        this.clSession = constraintLayout4;
        this.flNativeAd = frameLayout;
        this.glIp = guideline;
        this.glServerCountry = guideline2;
        this.glSession = guideline3;
        this.imgViewBg = imageView;
        this.ivBack = appCompatImageView;
        this.ivClose = appCompatImageView2;
        this.ivRatingBar = appCompatImageView3;
        this.ivVpnCountry = imageView2;
        this.layoutAd = constraintLayout5;
        this.llServerCountry = constraintLayout6;
        this.llStatus = linearLayoutCompat;
        this.progressLayout = relativeLayout;
        this.ratingBar = appCompatRatingBar;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.toolbar = relativeLayout2;
        this.tvDuration = appCompatTextView;
        this.tvHeading = appCompatTextView2;
        this.tvIp = appCompatTextView3;
        this.tvMessage = appCompatTextView4;
        this.tvMessageRateUs = appCompatTextView5;
        this.tvRatingStars = appCompatTextView6;
    }
}
