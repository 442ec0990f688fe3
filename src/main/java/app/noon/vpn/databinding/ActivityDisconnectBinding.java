/*
 * Turns the activity_disconnect layout into an object with one typed field per required child
 * view, so activity code reaches each view without its own id lookups. Both inflate overloads
 * build the tree from R.layout.activity_disconnect and pass its root to bind, and bind can also
 * wrap a tree inflated elsewhere. bind looks up twenty-seven child ids in a fixed order. Only when
 * every lookup succeeds does it call the private constructor, which stores them with the root.
 * Otherwise it throws a NullPointerException naming the first missing id, so a partly filled
 * binding is never returned.
 */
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
 * Every field is final and set once. The constructor is private and is called only from bind after
 * all lookups succeed, so no field of a returned instance is null. A binding holds references to
 * all of these views for as long as it is kept.
 */
public final class ActivityDisconnectBinding implements ViewBinding {
    /**
     * Fields other than rootView appear in the same order that bind looks them up and the
     * constructor receives them, which makes a mismatch between the three easier to spot.
     */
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
     * The three Guideline fields are ConstraintLayout positioning helpers rather than visible
     * content, yet bind requires them exactly like the visible views, so removing one from the
     * layout makes bind throw.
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
    /**
     * Typed as the Shimmer library's frame layout, so the element with this id in the layout must
     * be that class or a subclass.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Private, unlike the other fields, and read through getRoot. It is the same view that was
     * passed to bind, not a child found by id.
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
     * Delegates with no parent and no attach. With no parent, the inflater has nothing to build
     * layout params from, so the root element's layout_ attributes are not applied here.
     */
    @NonNull
    public static ActivityDisconnectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent decides whether the new view is added to viewGroup. A non-null viewGroup is still used to
     * build layout params even when attachToParent is false. Passing attachToParent as true with a null viewGroup throws
     * NullPointerException at addView.
     */
    @NonNull
    public static ActivityDisconnectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the returned value the layout root itself rather than viewGroup,
        // which is the view that bind must receive.
        View root = layoutInflater.inflate(R.layout.activity_disconnect, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after addView, so if a required view is missing, the exception is thrown with
        // root already added to viewGroup.
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returned as ConstraintLayout rather than View, so callers get the narrower type without
        // a cast.
        return this.rootView;
    }

    @NonNull
    public static ActivityDisconnectBinding bind(@NonNull View view) {
        // id always holds the view id being looked up, so when a check fails the throw at the end
        // reports the first missing view. For example, it reports R.id.cl_ip if both buttons exist
        // but cl_ip does not. Reordering these steps only changes which id gets reported.
        int id = R.id.btn_go_back;
        // findChildViewById returns null when no view with this id lies under view, and that sends
        // control straight to the throw. Its result is cast to the declared local type at
        // assignment, so an element with the right id but an unrelated class fails with
        // ClassCastException instead.
        MaterialButton btnGoBack = ViewBindings.findChildViewById(view, R.id.btn_go_back);
        if (btnGoBack != null) {
            id = R.id.btn_rate_us;
            MaterialButton btnRateUs = ViewBindings.findChildViewById(view, R.id.btn_rate_us);
            if (btnRateUs != null) {
                id = R.id.cl_ip;
                ConstraintLayout clIp = ViewBindings.findChildViewById(view, R.id.cl_ip);
                if (clIp != null) {
                    id = R.id.cl_rating;
                    ConstraintLayout clRating = ViewBindings.findChildViewById(view, R.id.cl_rating);
                    if (clRating != null) {
                        id = R.id.cl_session;
                        ConstraintLayout clSession = ViewBindings.findChildViewById(view, R.id.cl_session);
                        if (clSession != null) {
                            id = R.id.fl_native_ad;
                            FrameLayout flNativeAd = ViewBindings.findChildViewById(view, R.id.fl_native_ad);
                            if (flNativeAd != null) {
                                id = R.id.gl_ip;
                                Guideline glIp = ViewBindings.findChildViewById(view, R.id.gl_ip);
                                if (glIp != null) {
                                    id = R.id.gl_server_country;
                                    Guideline glServerCountry = ViewBindings.findChildViewById(view, R.id.gl_server_country);
                                    if (glServerCountry != null) {
                                        id = R.id.gl_session;
                                        Guideline glSession = ViewBindings.findChildViewById(view, R.id.gl_session);
                                        if (glSession != null) {
                                            id = R.id.img_view_bg;
                                            ImageView imgViewBg = ViewBindings.findChildViewById(view, R.id.img_view_bg);
                                            if (imgViewBg != null) {
                                                id = R.id.iv_back;
                                                AppCompatImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
                                                if (ivBack != null) {
                                                    id = R.id.iv_close;
                                                    AppCompatImageView ivClose = ViewBindings.findChildViewById(view, R.id.iv_close);
                                                    if (ivClose != null) {
                                                        id = R.id.iv_rating_bar;
                                                        AppCompatImageView ivRatingBar = ViewBindings.findChildViewById(view, R.id.iv_rating_bar);
                                                        if (ivRatingBar != null) {
                                                            id = R.id.iv_vpn_country;
                                                            ImageView ivVpnCountry = ViewBindings.findChildViewById(view, R.id.iv_vpn_country);
                                                            if (ivVpnCountry != null) {
                                                                // Two ids, layoutAd and progressLayout, are spelled
                                                                // in camel case while the rest use snake case. Each
                                                                // R.id name must match the layout's android:id
                                                                // exactly, so renaming one in the layout also means
                                                                // renaming it here.
                                                                id = R.id.layoutAd;
                                                                ConstraintLayout layoutAd = ViewBindings.findChildViewById(view, R.id.layoutAd);
                                                                if (layoutAd != null) {
                                                                    id = R.id.ll_server_country;
                                                                    ConstraintLayout llServerCountry = ViewBindings.findChildViewById(view, R.id.ll_server_country);
                                                                    if (llServerCountry != null) {
                                                                        id = R.id.ll_status;
                                                                        LinearLayoutCompat llStatus = ViewBindings.findChildViewById(view, R.id.ll_status);
                                                                        if (llStatus != null) {
                                                                            id = R.id.progressLayout;
                                                                            RelativeLayout progressLayout = ViewBindings.findChildViewById(view, R.id.progressLayout);
                                                                            if (progressLayout != null) {
                                                                                id = R.id.rating_bar;
                                                                                AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(view, R.id.rating_bar);
                                                                                if (ratingBar != null) {
                                                                                    id = R.id.shimmerFrameLayout;
                                                                                    ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(view, R.id.shimmerFrameLayout);
                                                                                    if (shimmerFrameLayout != null) {
                                                                                        id = R.id.toolbar;
                                                                                        RelativeLayout toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                        if (toolbar != null) {
                                                                                            id = R.id.tv_duration;
                                                                                            AppCompatTextView tvDuration = ViewBindings.findChildViewById(view, R.id.tv_duration);
                                                                                            if (tvDuration != null) {
                                                                                                id = R.id.tv_heading;
                                                                                                AppCompatTextView tvHeading = ViewBindings.findChildViewById(view, R.id.tv_heading);
                                                                                                if (tvHeading != null) {
                                                                                                    id = R.id.tv_ip;
                                                                                                    AppCompatTextView tvIp = ViewBindings.findChildViewById(view, R.id.tv_ip);
                                                                                                    if (tvIp != null) {
                                                                                                        id = R.id.tv_message;
                                                                                                        AppCompatTextView tvMessage = ViewBindings.findChildViewById(view, R.id.tv_message);
                                                                                                        if (tvMessage != null) {
                                                                                                            id = R.id.tv_message_rate_us;
                                                                                                            AppCompatTextView tvMessageRateUs = ViewBindings.findChildViewById(view, R.id.tv_message_rate_us);
                                                                                                            if (tvMessageRateUs != null) {
                                                                                                                id = R.id.tv_rating_stars;
                                                                                                                AppCompatTextView tvRatingStars = ViewBindings.findChildViewById(view, R.id.tv_rating_stars);
                                                                                                                if (tvRatingStars != null) {
                                                                                                                    // The (ConstraintLayout) cast runs only after all
                                                                                                                    // twenty-seven lookups succeed. A root element of
                                                                                                                    // any other type therefore passes every lookup and
                                                                                                                    // then fails here with ClassCastException, not with
                                                                                                                    // the missing-view exception.
                                                                                                                    return new ActivityDisconnectBinding((ConstraintLayout) view, btnGoBack, btnRateUs, clIp, clRating, clSession, flNativeAd, glIp, glServerCountry, glSession, imgViewBg, ivBack, ivClose, ivRatingBar, ivVpnCountry, layoutAd, llServerCountry, llStatus, progressLayout, ratingBar, shimmerFrameLayout, toolbar, tvDuration, tvHeading, tvIp, tvMessage, tvMessageRateUs, tvRatingStars);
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
        // Reached only when some lookup returned null. getResourceName turns id into the readable
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Arguments are positional and many share a type: six ConstraintLayouts including the root,
     * and six AppCompatTextViews. A swapped argument still compiles but binds the wrong view.
     */
    private ActivityDisconnectBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnGoBack, @NonNull MaterialButton btnRateUs, @NonNull ConstraintLayout clIp, @NonNull ConstraintLayout clRating, @NonNull ConstraintLayout clSession, @NonNull FrameLayout flNativeAd, @NonNull Guideline glIp, @NonNull Guideline glServerCountry, @NonNull Guideline glSession, @NonNull ImageView imgViewBg, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivRatingBar, @NonNull ImageView ivVpnCountry, @NonNull ConstraintLayout layoutAd, @NonNull ConstraintLayout llServerCountry, @NonNull LinearLayoutCompat llStatus, @NonNull RelativeLayout progressLayout, @NonNull AppCompatRatingBar ratingBar, @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull RelativeLayout toolbar, @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvHeading, @NonNull AppCompatTextView tvIp, @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvMessageRateUs, @NonNull AppCompatTextView tvRatingStars) {
        // Each parameter goes to the field of the same name. rootView is stored first but is not
        // read again anywhere except getRoot.
        this.rootView = rootView;
        this.btnGoBack = btnGoBack;
        this.btnRateUs = btnRateUs;
        this.clIp = clIp;
        this.clRating = clRating;
        this.clSession = clSession;
        this.flNativeAd = flNativeAd;
        this.glIp = glIp;
        this.glServerCountry = glServerCountry;
        this.glSession = glSession;
        this.imgViewBg = imgViewBg;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivRatingBar = ivRatingBar;
        this.ivVpnCountry = ivVpnCountry;
        this.layoutAd = layoutAd;
        this.llServerCountry = llServerCountry;
        this.llStatus = llStatus;
        this.progressLayout = progressLayout;
        this.ratingBar = ratingBar;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.toolbar = toolbar;
        this.tvDuration = tvDuration;
        this.tvHeading = tvHeading;
        this.tvIp = tvIp;
        this.tvMessage = tvMessage;
        this.tvMessageRateUs = tvMessageRateUs;
        this.tvRatingStars = tvRatingStars;
    }
}
