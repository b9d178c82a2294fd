/*
 * Holds typed references to the views of the activity_book layout, so callers reach each view
 * through a field instead of a lookup. Callers either use one of the inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. bind resolves every view by its
 * resource ID under the root and stops at the first one that is absent. Only when all are found
 * does it pass them to the private constructor. Because construction goes only through bind, every
 * field of a returned instance refers to a view that was in the tree when bind ran.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.R;

public final class ActivityBookBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the supplied
   * view to RelativeLayout only after all child lookups succeed, so a layout with another top
   * element fails with ClassCastException at that late point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPromotion;

  @NonNull
  public final ImageView ivBookBack;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final ImageView ivBookDownload;

  @NonNull
  public final ImageView ivBookShare;

  /**
   * The five star images are separate fields with no array holding them, so code that updates them
   * together must address ivBookStar1 through ivBookStar5 one by one.
   */
  @NonNull
  public final ImageView ivBookStar1;

  @NonNull
  public final ImageView ivBookStar2;

  @NonNull
  public final ImageView ivBookStar3;

  @NonNull
  public final ImageView ivBookStar4;

  @NonNull
  public final ImageView ivBookStar5;

  @NonNull
  public final ImageView ivBookTag;

  @NonNull
  public final ImageView ivBookTrack;

  @NonNull
  public final NestedScrollView nsvBook;

  @NonNull
  public final RelativeLayout rlBookBuyall;

  @NonNull
  public final RelativeLayout rlBookDetail;

  @NonNull
  public final RelativeLayout rlBookInfo;

  @NonNull
  public final RelativeLayout rlBookStar;

  @NonNull
  public final RelativeLayout rlBookStatus;

  @NonNull
  public final RelativeLayout rlBookTab;

  @NonNull
  public final RelativeLayout rlBookTag;

  @NonNull
  public final RelativeLayout rlBookTop;

  @NonNull
  public final RelativeLayout rlBookTrack;

  @NonNull
  public final RelativeLayout rlPromotion;

  @NonNull
  public final RecyclerView rvBookTag;

  @NonNull
  public final TabLayout tabBook;

  /**
   * The six author text views are likewise separate fields, each bound by its own ID, so none of
   * them is optional at bind time.
   */
  @NonNull
  public final TextView tvBookAuthor1;

  @NonNull
  public final TextView tvBookAuthor2;

  @NonNull
  public final TextView tvBookAuthor3;

  @NonNull
  public final TextView tvBookAuthor4;

  @NonNull
  public final TextView tvBookAuthor5;

  @NonNull
  public final TextView tvBookAuthor6;

  @NonNull
  public final TextView tvBookBuyall;

  @NonNull
  public final TextView tvBookCommentcount;

  @NonNull
  public final TextView tvBookGrade18;

  /**
   * Declared as AppCompatTextView, unlike most text fields here; bind assigns the lookup result to
   * this type, so the view under this ID must be an AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvBookHeader;

  @NonNull
  public final TextView tvBookOnshelfdate;

  @NonNull
  public final TextView tvBookRegion;

  @NonNull
  public final TextView tvBookStatus;

  @NonNull
  public final TextView tvBookSubtitle;

  @NonNull
  public final AppCompatTextView tvBookTitle;

  @NonNull
  public final TextView tvBookTrack;

  @NonNull
  public final ViewPager vpBook;

  /**
   * Private and reached only from bind, after every lookup has returned non-null; it just stores
   * its arguments. Parameter order must match the argument order in bind, where many neighbouring
   * parameters share a type, so a swap there would still compile.
   */
  private ActivityBookBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPromotion,
      @NonNull ImageView ivBookBack, @NonNull ImageView ivBookCover,
      @NonNull ImageView ivBookDownload, @NonNull ImageView ivBookShare,
      @NonNull ImageView ivBookStar1, @NonNull ImageView ivBookStar2,
      @NonNull ImageView ivBookStar3, @NonNull ImageView ivBookStar4,
      @NonNull ImageView ivBookStar5, @NonNull ImageView ivBookTag, @NonNull ImageView ivBookTrack,
      @NonNull NestedScrollView nsvBook, @NonNull RelativeLayout rlBookBuyall,
      @NonNull RelativeLayout rlBookDetail, @NonNull RelativeLayout rlBookInfo,
      @NonNull RelativeLayout rlBookStar, @NonNull RelativeLayout rlBookStatus,
      @NonNull RelativeLayout rlBookTab, @NonNull RelativeLayout rlBookTag,
      @NonNull RelativeLayout rlBookTop, @NonNull RelativeLayout rlBookTrack,
      @NonNull RelativeLayout rlPromotion, @NonNull RecyclerView rvBookTag,
      @NonNull TabLayout tabBook, @NonNull TextView tvBookAuthor1, @NonNull TextView tvBookAuthor2,
      @NonNull TextView tvBookAuthor3, @NonNull TextView tvBookAuthor4,
      @NonNull TextView tvBookAuthor5, @NonNull TextView tvBookAuthor6,
      @NonNull TextView tvBookBuyall, @NonNull TextView tvBookCommentcount,
      @NonNull TextView tvBookGrade18, @NonNull AppCompatTextView tvBookHeader,
      @NonNull TextView tvBookOnshelfdate, @NonNull TextView tvBookRegion,
      @NonNull TextView tvBookStatus, @NonNull TextView tvBookSubtitle,
      @NonNull AppCompatTextView tvBookTitle, @NonNull TextView tvBookTrack,
      @NonNull ViewPager vpBook) {
    this.rootView = rootView;
    this.btnPromotion = btnPromotion;
    this.ivBookBack = ivBookBack;
    this.ivBookCover = ivBookCover;
    this.ivBookDownload = ivBookDownload;
    this.ivBookShare = ivBookShare;
    this.ivBookStar1 = ivBookStar1;
    this.ivBookStar2 = ivBookStar2;
    this.ivBookStar3 = ivBookStar3;
    this.ivBookStar4 = ivBookStar4;
    this.ivBookStar5 = ivBookStar5;
    this.ivBookTag = ivBookTag;
    this.ivBookTrack = ivBookTrack;
    this.nsvBook = nsvBook;
    this.rlBookBuyall = rlBookBuyall;
    this.rlBookDetail = rlBookDetail;
    this.rlBookInfo = rlBookInfo;
    this.rlBookStar = rlBookStar;
    this.rlBookStatus = rlBookStatus;
    this.rlBookTab = rlBookTab;
    this.rlBookTag = rlBookTag;
    this.rlBookTop = rlBookTop;
    this.rlBookTrack = rlBookTrack;
    this.rlPromotion = rlPromotion;
    this.rvBookTag = rvBookTag;
    this.tabBook = tabBook;
    this.tvBookAuthor1 = tvBookAuthor1;
    this.tvBookAuthor2 = tvBookAuthor2;
    this.tvBookAuthor3 = tvBookAuthor3;
    this.tvBookAuthor4 = tvBookAuthor4;
    this.tvBookAuthor5 = tvBookAuthor5;
    this.tvBookAuthor6 = tvBookAuthor6;
    this.tvBookBuyall = tvBookBuyall;
    this.tvBookCommentcount = tvBookCommentcount;
    this.tvBookGrade18 = tvBookGrade18;
    this.tvBookHeader = tvBookHeader;
    this.tvBookOnshelfdate = tvBookOnshelfdate;
    this.tvBookRegion = tvBookRegion;
    this.tvBookStatus = tvBookStatus;
    this.tvBookSubtitle = tvBookSubtitle;
    this.tvBookTitle = tvBookTitle;
    this.tvBookTrack = tvBookTrack;
    this.vpBook = vpBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return parent rather
    // than the new view, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.activity_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the ID of the missing view.
    int id;
    // The labeled block turns every failed check into a jump to the error path after it; a run
    // that finds every view never falls out of the block, because it ends in return.
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that was not
      // found; a new view added here must follow the same pattern or the error will name the wrong
      // ID.
      id = R.id.btn_promotion;
      // findChildViewById is generic, so this assignment casts the found view; a view of a
      // different type under this ID throws ClassCastException here rather than reporting a
      // missing ID.
      Button btnPromotion = ViewBindings.findChildViewById(rootView, id);
      if (btnPromotion == null) {
        break missingId;
      }

      id = R.id.iv_book_back;
      ImageView ivBookBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBookBack == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_book_download;
      ImageView ivBookDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivBookDownload == null) {
        break missingId;
      }

      id = R.id.iv_book_share;
      ImageView ivBookShare = ViewBindings.findChildViewById(rootView, id);
      if (ivBookShare == null) {
        break missingId;
      }

      id = R.id.iv_book_star1;
      ImageView ivBookStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookStar1 == null) {
        break missingId;
      }

      id = R.id.iv_book_star2;
      ImageView ivBookStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookStar2 == null) {
        break missingId;
      }

      id = R.id.iv_book_star3;
      ImageView ivBookStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookStar3 == null) {
        break missingId;
      }

      id = R.id.iv_book_star4;
      ImageView ivBookStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookStar4 == null) {
        break missingId;
      }

      id = R.id.iv_book_star5;
      ImageView ivBookStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookStar5 == null) {
        break missingId;
      }

      id = R.id.iv_book_tag;
      ImageView ivBookTag = ViewBindings.findChildViewById(rootView, id);
      if (ivBookTag == null) {
        break missingId;
      }

      id = R.id.iv_book_track;
      ImageView ivBookTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivBookTrack == null) {
        break missingId;
      }

      id = R.id.nsv_book;
      NestedScrollView nsvBook = ViewBindings.findChildViewById(rootView, id);
      if (nsvBook == null) {
        break missingId;
      }

      id = R.id.rl_book_buyall;
      RelativeLayout rlBookBuyall = ViewBindings.findChildViewById(rootView, id);
      if (rlBookBuyall == null) {
        break missingId;
      }

      id = R.id.rl_book_detail;
      RelativeLayout rlBookDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlBookDetail == null) {
        break missingId;
      }

      id = R.id.rl_book_info;
      RelativeLayout rlBookInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlBookInfo == null) {
        break missingId;
      }

      id = R.id.rl_book_star;
      RelativeLayout rlBookStar = ViewBindings.findChildViewById(rootView, id);
      if (rlBookStar == null) {
        break missingId;
      }

      id = R.id.rl_book_status;
      RelativeLayout rlBookStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlBookStatus == null) {
        break missingId;
      }

      id = R.id.rl_book_tab;
      RelativeLayout rlBookTab = ViewBindings.findChildViewById(rootView, id);
      if (rlBookTab == null) {
        break missingId;
      }

      id = R.id.rl_book_tag;
      RelativeLayout rlBookTag = ViewBindings.findChildViewById(rootView, id);
      if (rlBookTag == null) {
        break missingId;
      }

      id = R.id.rl_book_top;
      RelativeLayout rlBookTop = ViewBindings.findChildViewById(rootView, id);
      if (rlBookTop == null) {
        break missingId;
      }

      id = R.id.rl_book_track;
      RelativeLayout rlBookTrack = ViewBindings.findChildViewById(rootView, id);
      if (rlBookTrack == null) {
        break missingId;
      }

      id = R.id.rl_promotion;
      RelativeLayout rlPromotion = ViewBindings.findChildViewById(rootView, id);
      if (rlPromotion == null) {
        break missingId;
      }

      id = R.id.rv_book_tag;
      RecyclerView rvBookTag = ViewBindings.findChildViewById(rootView, id);
      if (rvBookTag == null) {
        break missingId;
      }

      id = R.id.tab_book;
      TabLayout tabBook = ViewBindings.findChildViewById(rootView, id);
      if (tabBook == null) {
        break missingId;
      }

      id = R.id.tv_book_author1;
      TextView tvBookAuthor1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor1 == null) {
        break missingId;
      }

      id = R.id.tv_book_author2;
      TextView tvBookAuthor2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor2 == null) {
        break missingId;
      }

      id = R.id.tv_book_author3;
      TextView tvBookAuthor3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor3 == null) {
        break missingId;
      }

      id = R.id.tv_book_author4;
      TextView tvBookAuthor4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor4 == null) {
        break missingId;
      }

      id = R.id.tv_book_author5;
      TextView tvBookAuthor5 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor5 == null) {
        break missingId;
      }

      id = R.id.tv_book_author6;
      TextView tvBookAuthor6 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor6 == null) {
        break missingId;
      }

      id = R.id.tv_book_buyall;
      TextView tvBookBuyall = ViewBindings.findChildViewById(rootView, id);
      if (tvBookBuyall == null) {
        break missingId;
      }

      id = R.id.tv_book_commentcount;
      TextView tvBookCommentcount = ViewBindings.findChildViewById(rootView, id);
      if (tvBookCommentcount == null) {
        break missingId;
      }

      id = R.id.tv_book_grade18;
      TextView tvBookGrade18 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookGrade18 == null) {
        break missingId;
      }

      id = R.id.tv_book_header;
      AppCompatTextView tvBookHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvBookHeader == null) {
        break missingId;
      }

      id = R.id.tv_book_onshelfdate;
      TextView tvBookOnshelfdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBookOnshelfdate == null) {
        break missingId;
      }

      id = R.id.tv_book_region;
      TextView tvBookRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvBookRegion == null) {
        break missingId;
      }

      id = R.id.tv_book_status;
      TextView tvBookStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBookStatus == null) {
        break missingId;
      }

      id = R.id.tv_book_subtitle;
      TextView tvBookSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_book_title;
      AppCompatTextView tvBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.tv_book_track;
      TextView tvBookTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTrack == null) {
        break missingId;
      }

      id = R.id.vp_book;
      // Worked case: if the layout lacks vp_book, every earlier lookup succeeds, id holds
      // R.id.vp_book when the block is left, and the exception message names that entry.
      ViewPager vpBook = ViewBindings.findChildViewById(rootView, id);
      if (vpBook == null) {
        break missingId;
      }

      // Reached only when no check broke out. The root cast happens here, after all lookups, so a
      // wrong root type shows up as ClassCastException rather than a missing-view error.
      return new ActivityBookBinding((RelativeLayout) rootView, btnPromotion, ivBookBack,
          ivBookCover, ivBookDownload, ivBookShare, ivBookStar1, ivBookStar2, ivBookStar3,
          ivBookStar4, ivBookStar5, ivBookTag, ivBookTrack, nsvBook, rlBookBuyall, rlBookDetail,
          rlBookInfo, rlBookStar, rlBookStatus, rlBookTab, rlBookTag, rlBookTop, rlBookTrack,
          rlPromotion, rvBookTag, tabBook, tvBookAuthor1, tvBookAuthor2, tvBookAuthor3, tvBookAuthor4,
          tvBookAuthor5, tvBookAuthor6, tvBookBuyall, tvBookCommentcount, tvBookGrade18,
          tvBookHeader, tvBookOnshelfdate, tvBookRegion, tvBookStatus, tvBookSubtitle, tvBookTitle,
          tvBookTrack, vpBook);
    }
    // Turns the numeric ID into its full resource name, in the package:type/entry form that
    // Resources.getResourceName returns, so the message shows the layout entry and not an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the name, so a caller that handles missing views
    // must catch that type; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
