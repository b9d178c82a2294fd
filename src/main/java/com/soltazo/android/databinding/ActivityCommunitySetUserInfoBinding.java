/*
 * Gives typed access to the views of the activity_community_set_user_info layout, whose root must
 * be a RelativeLayout. Both inflate overloads create the tree and hand it to bind, which can also
 * take a tree inflated elsewhere. bind looks up twenty child views by ID in a fixed order, among
 * them a CheckBox, an EditText and many TextViews, and builds the binding only when all twenty are
 * found. The first missing one aborts with a NullPointerException naming its resource. The binding
 * stores references only and adds no listeners or state.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * Generated from: activity_community_set_user_info.xml
 */
public final class ActivityCommunitySetUserInfoBinding implements ViewBinding {
  /**
   * The only private field; callers reach it through getRoot, and it is the same object bind
   * received.
   */
  private final RelativeLayout rootView;

  public final CheckBox cbInform;

  public final EditText etInformNickname;

  public final ImageView imageView;

  public final RelativeLayout rlInformBirthday;

  public final RelativeLayout rlInformNickname;

  /**
   * textView10 through textView13, textView2, textView3, textView8 and textView9 are declared and
   * looked up in name order, not numeric order, so textView10 is checked before textView2.
   */
  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView12;

  public final TextView textView13;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView8;

  public final TextView textView9;

  public final TextView tvInformBirthday;

  public final TextView tvInformFemale;

  public final TextView tvInformGonext;

  public final TextView tvInformMale;

  public final TextView tvInformStatement;

  public final TextView tvInformTerms;

  /**
   * Plain View type: the lookup accepts any view with R.id.view, whatever its class.
   */
  public final View view;

  /**
   * Private so every instance comes from bind; the twenty-one arguments must be in this exact
   * order, since many share the TextView type and a swap would still compile.
   */
  private ActivityCommunitySetUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbInform, @NonNull EditText etInformNickname, @NonNull ImageView imageView,
      @NonNull RelativeLayout rlInformBirthday, @NonNull RelativeLayout rlInformNickname,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView tvInformBirthday,
      @NonNull TextView tvInformFemale, @NonNull TextView tvInformGonext,
      @NonNull TextView tvInformMale, @NonNull TextView tvInformStatement,
      @NonNull TextView tvInformTerms, @NonNull View view) {
    this.rootView = rootView;
    this.cbInform = cbInform;
    this.etInformNickname = etInformNickname;
    this.imageView = imageView;
    this.rlInformBirthday = rlInformBirthday;
    this.rlInformNickname = rlInformNickname;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvInformBirthday = tvInformBirthday;
    this.tvInformFemale = tvInformFemale;
    this.tvInformGonext = tvInformGonext;
    this.tvInformMale = tvInformMale;
    this.tvInformStatement = tvInformStatement;
    this.tvInformTerms = tvInformTerms;
    this.view = view;
  }

  /**
   * Covariant override: returns RelativeLayout where ViewBinding declares View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes give it no layout params, and it is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so the call returns the new root, not parent; the addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.activity_community_set_user_info, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunitySetUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so breaking out leaves it at the view that was not found;
    // the later lookups are then skipped.
    missingId: {
      id = R.id.cb_inform;
      // findChildViewById returns null when no descendant of rootView carries the ID, and also
      // when rootView is not a ViewGroup.
      CheckBox cbInform = ViewBindings.findChildViewById(rootView, id);
      if (cbInform == null) {
        break missingId;
      }

      id = R.id.et_inform_nickname;
      EditText etInformNickname = ViewBindings.findChildViewById(rootView, id);
      if (etInformNickname == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rl_inform_birthday;
      RelativeLayout rlInformBirthday = ViewBindings.findChildViewById(rootView, id);
      if (rlInformBirthday == null) {
        break missingId;
      }

      id = R.id.rl_inform_nickname;
      RelativeLayout rlInformNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlInformNickname == null) {
        break missingId;
      }

      // Example: a layout lacking textView10 gets through the five lookups above, breaks here, and
      // the error names textView10 even if textView2 is also absent.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_inform_birthday;
      TextView tvInformBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvInformBirthday == null) {
        break missingId;
      }

      id = R.id.tv_inform_female;
      TextView tvInformFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvInformFemale == null) {
        break missingId;
      }

      id = R.id.tv_inform_gonext;
      TextView tvInformGonext = ViewBindings.findChildViewById(rootView, id);
      if (tvInformGonext == null) {
        break missingId;
      }

      id = R.id.tv_inform_male;
      TextView tvInformMale = ViewBindings.findChildViewById(rootView, id);
      if (tvInformMale == null) {
        break missingId;
      }

      id = R.id.tv_inform_statement;
      TextView tvInformStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvInformStatement == null) {
        break missingId;
      }

      id = R.id.tv_inform_terms;
      TextView tvInformTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvInformTerms == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned a view; the cast then throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new ActivityCommunitySetUserInfoBinding((RelativeLayout) rootView, cbInform,
          etInformNickname, imageView, rlInformBirthday, rlInformNickname, textView10, textView11,
          textView12, textView13, textView2, textView3, textView8, textView9, tvInformBirthday,
          tvInformFemale, tvInformGonext, tvInformMale, tvInformStatement, tvInformTerms, view);
    }
    // getResourceName yields package:type/entry, for example
    // "com.soltazo.android:id/textView10".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure; callers see the NullPointerException rather than a partly
    // filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
