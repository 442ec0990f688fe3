/*
 * Binds the views of the activity_premium layout to typed final fields, so callers reach them
 * without findViewById calls or casts. Both inflate methods build the view tree from that layout
 * and pass its root to bind. bind looks up each required child by ID in a fixed order and builds
 * the binding only when every lookup succeeds. Otherwise it stops at the first absent view and
 * throws with that ID's resource name, so a partly filled binding is never returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.google.android.material.textview.MaterialTextView;

/**
 * Instances come only from bind, because the constructor is private; once built, every reference
 * is final and points into the tree that getRoot returns.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the inflated root to it; a layout whose root is
   * another class fails there with ClassCastException, not with the missing-ID error.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The one, six, three and twelve names recur across the item, layoutMonthPrice, tv price and tv
   * title fields, and bind looks up each of those views on its own, so adding or removing one
   * means editing the field, the constructor and its lookup.
   */
  @NonNull
  public final LinearLayout itemOneMonth;

  @NonNull
  public final LinearLayout itemSixMonth;

  @NonNull
  public final LinearLayout itemThreeMonth;

  @NonNull
  public final LinearLayout itemTwelveMonth;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMonthPriceOne;

  @NonNull
  public final LinearLayout layoutMonthPriceSix;

  @NonNull
  public final LinearLayout layoutMonthPriceThree;

  @NonNull
  public final LinearLayout layoutMonthPriceTwelve;

  /**
   * Declared as MaterialTextView, so the view with this ID must be that class or a subclass;
   * bind's generic lookup result is cast on assignment, and any other class throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialTextView textViewMain;

  @NonNull
  public final RelativeLayout toolbarPremium;

  @NonNull
  public final TextView tvOnePrice;

  @NonNull
  public final TextView tvOneTitle;

  @NonNull
  public final TextView tvSixPrice;

  @NonNull
  public final TextView tvSixTitle;

  @NonNull
  public final TextView tvThreePrice;

  @NonNull
  public final TextView tvThreeTitle;

  @NonNull
  public final TextView tvTwelvePrice;

  @NonNull
  public final TextView tvTwelveTitle;

  /**
   * Stores the root plus nineteen child views in field order; bind calls it only after checking
   * that none of them is null.
   */
  private ActivityPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemOneMonth, @NonNull LinearLayout itemSixMonth,
      @NonNull LinearLayout itemThreeMonth, @NonNull LinearLayout itemTwelveMonth,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutMonthPriceOne,
      @NonNull LinearLayout layoutMonthPriceSix, @NonNull LinearLayout layoutMonthPriceThree,
      @NonNull LinearLayout layoutMonthPriceTwelve, @NonNull MaterialTextView textViewMain,
      @NonNull RelativeLayout toolbarPremium, @NonNull TextView tvOnePrice,
      @NonNull TextView tvOneTitle, @NonNull TextView tvSixPrice, @NonNull TextView tvSixTitle,
      @NonNull TextView tvThreePrice, @NonNull TextView tvThreeTitle, @NonNull TextView tvTwelvePrice,
      @NonNull TextView tvTwelveTitle) {
    this.rootView = rootView;
    this.itemOneMonth = itemOneMonth;
    this.itemSixMonth = itemSixMonth;
    this.itemThreeMonth = itemThreeMonth;
    this.itemTwelveMonth = itemTwelveMonth;
    this.ivBack = ivBack;
    this.layoutMonthPriceOne = layoutMonthPriceOne;
    this.layoutMonthPriceSix = layoutMonthPriceSix;
    this.layoutMonthPriceThree = layoutMonthPriceThree;
    this.layoutMonthPriceTwelve = layoutMonthPriceTwelve;
    this.textViewMain = textViewMain;
    this.toolbarPremium = toolbarPremium;
    this.tvOnePrice = tvOnePrice;
    this.tvOneTitle = tvOneTitle;
    this.tvSixPrice = tvSixPrice;
    this.tvSixTitle = tvSixTitle;
    this.tvThreePrice = tvThreePrice;
    this.tvThreeTitle = tvThreeTitle;
    this.tvTwelvePrice = tvTwelvePrice;
    this.tvTwelveTitle = tvTwelveTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller decides where it goes.
   */
  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout parameters for
    // the root; attaching by hand below keeps root as the inflated view rather than the parent
    // that inflate would otherwise return.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Runs the nineteen lookups in field order and stops at the first null; the local id always
   * holds the ID of the lookup in progress, which lets the error below name the right view.
   */
  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.item_one_month;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // instead of throwing when no view has the ID.
      LinearLayout itemOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemOneMonth == null) {
        break missingId;
      }

      id = R.id.item_six_month;
      LinearLayout itemSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemSixMonth == null) {
        break missingId;
      }

      id = R.id.item_three_month;
      LinearLayout itemThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemThreeMonth == null) {
        break missingId;
      }

      id = R.id.item_twelve_month;
      LinearLayout itemTwelveMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemTwelveMonth == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutMonthPriceOne;
      LinearLayout layoutMonthPriceOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthPriceOne == null) {
        break missingId;
      }

      id = R.id.layoutMonthPriceSix;
      LinearLayout layoutMonthPriceSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthPriceSix == null) {
        break missingId;
      }

      id = R.id.layoutMonthPriceThree;
      LinearLayout layoutMonthPriceThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthPriceThree == null) {
        break missingId;
      }

      id = R.id.layoutMonthPriceTwelve;
      LinearLayout layoutMonthPriceTwelve = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthPriceTwelve == null) {
        break missingId;
      }

      id = R.id.textViewMain;
      MaterialTextView textViewMain = ViewBindings.findChildViewById(rootView, id);
      if (textViewMain == null) {
        break missingId;
      }

      id = R.id.toolbar_premium;
      RelativeLayout toolbarPremium = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPremium == null) {
        break missingId;
      }

      id = R.id.tv_one_price;
      TextView tvOnePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOnePrice == null) {
        break missingId;
      }

      id = R.id.tv_one_title;
      TextView tvOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTitle == null) {
        break missingId;
      }

      id = R.id.tv_six_price;
      TextView tvSixPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSixPrice == null) {
        break missingId;
      }

      id = R.id.tv_six_title;
      TextView tvSixTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSixTitle == null) {
        break missingId;
      }

      id = R.id.tv_three_price;
      TextView tvThreePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvThreePrice == null) {
        break missingId;
      }

      id = R.id.tv_three_title;
      TextView tvThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThreeTitle == null) {
        break missingId;
      }

      id = R.id.tv_twelve_price;
      TextView tvTwelvePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelvePrice == null) {
        break missingId;
      }

      id = R.id.tv_twelve_title;
      TextView tvTwelveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTwelveTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new ActivityPremiumBinding((RelativeLayout) rootView, itemOneMonth, itemSixMonth,
          itemThreeMonth, itemTwelveMonth, ivBack, layoutMonthPriceOne, layoutMonthPriceSix,
          layoutMonthPriceThree, layoutMonthPriceTwelve, textViewMain, toolbarPremium, tvOnePrice,
          tvOneTitle, tvSixPrice, tvSixTitle, tvThreePrice, tvThreeTitle, tvTwelvePrice,
          tvTwelveTitle);
    }
    // Example: if tv_six_price is absent, the lookups up to tv_one_title succeed, id is set to
    // tv_six_price, its lookup returns null, and here id is resolved to that view's full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither inflate nor bind declares it; dropping or renaming
    // any of these IDs in the layout shows up only here, at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
