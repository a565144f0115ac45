/*
 * Binds the campus rating screen to its layout. Fourteen typed views become plain fields on the
 * activity. Twenty-five star ImageViews, a back view and two submit views each get a debounced
 * listener. Stars are bound row by row, five per row, and each row has its own click method. Every
 * view given a listener is also kept in this object so unbind can detach it, and unbind then nulls
 * all thirty-nine fields it set on the activity; it may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds the campus rating screen's views; each row of stars shares one click method, which tells
 * the stars apart by the clicked view.
 */
public class SchoolPJActivity_ViewBinding implements Unbinder {
  /**
   * The screen being bound. It is nulled at the start of unbind, and a null here makes any later
   * unbind throw IllegalStateException.
   */
  private SchoolPJActivity target;
  /**
   * Holds the back view only for unbind. Back gets no field on the activity, because its lookup
   * string names just the method.
   */
  private View viewBack;
  /**
   * Star views kept for unbind, named by row and then position. For example, viewSchoolPjOneOne is
   * school_pj_one_one, the first star of the row handled by clickOneImage.
   */
  private View viewSchoolPjOneOne;
  private View viewSchoolPjOneTwo;
  private View viewSchoolPjOneThree;
  private View viewSchoolPjOneFour;
  private View viewSchoolPjOneFive;
  /**
   * Row two, whose five stars all call clickTwoImage.
   */
  private View viewSchoolPjTwoOne;
  private View viewSchoolPjTwoTwo;
  private View viewSchoolPjTwoThree;
  private View viewSchoolPjTwoFour;
  private View viewSchoolPjTwoFive;
  /**
   * Row three, whose stars call clickThreeImage.
   */
  private View viewSchoolPjThreeOne;
  private View viewSchoolPjThreeTwo;
  private View viewSchoolPjThreeThree;
  private View viewSchoolPjThreeFour;
  private View viewSchoolPjThreeFive;
  /**
   * Row four, whose stars call clickFourImage.
   */
  private View viewSchoolPjFourOne;
  private View viewSchoolPjFourTwo;
  private View viewSchoolPjFourThree;
  private View viewSchoolPjFourFour;
  private View viewSchoolPjFourFive;
  /**
   * Row five, whose stars call clickFiveImage.
   */
  private View viewSchoolPjFiveOne;
  private View viewSchoolPjFiveTwo;
  private View viewSchoolPjFiveThree;
  private View viewSchoolPjFiveFour;
  private View viewSchoolPjFiveFive;
  /**
   * These two views have no activity field and both lead to submitContent, so they are stored here
   * only to be detached.
   */
  private View viewSchoolListSelectedLayout;
  private View viewSubmitSchoolPingjia;

  /**
   * Roots every lookup at the window's decor view, so setContentView must already have run;
   * otherwise the first required lookup throws.
   */
  public SchoolPJActivity_ViewBinding(SchoolPJActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Steps run in a fixed order: plain fields, then back, then the stars row by row, then the two
   * submit views. An absent id or a wrong type throws IllegalStateException with the quoted field
   * or method string. Everything bound before that point stays set.
   */
  public SchoolPJActivity_ViewBinding(final SchoolPJActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks that it is a TextView or a subclass of
    // it. The quoted string is used only in the error message.
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    // The no-data container and the content scroll view have different widget types, so swapping
    // them in the layout would fail these checks.
    target.school_not_data = Utils.findRequiredViewAsType(source, R.id.school_not_data, "field 'school_not_data'", LinearLayoutCompat.class);
    // not_return_price_content is also bound by ReturnPriceInfoActivity_ViewBinding, so this
    // layout must define the same id. Here it is stored under the same field name.
    target.not_return_price_img = Utils.findRequiredViewAsType(source, R.id.not_return_price_img, "field 'not_return_price_img'", AppCompatImageView.class);
    target.not_return_price_content = Utils.findRequiredViewAsType(source, R.id.not_return_price_content, "field 'not_return_price_content'", TextView.class);
    target.school_have_data = Utils.findRequiredViewAsType(source, R.id.school_have_data, "field 'school_have_data'", NestedScrollView.class);
    // Only the text is a field. Clicks land on school_list_selected_layout, which is bound near
    // the end to submitContent.
    target.school_list_selected = Utils.findRequiredViewAsType(source, R.id.school_list_selected, "field 'school_list_selected'", AppCompatTextView.class);
    // One content text per star row, numbered like the rows and their click methods.
    target.school_pj_one_content = Utils.findRequiredViewAsType(source, R.id.school_pj_one_content, "field 'school_pj_one_content'", TextView.class);
    target.school_pj_two_content = Utils.findRequiredViewAsType(source, R.id.school_pj_two_content, "field 'school_pj_two_content'", TextView.class);
    target.school_pj_three_content = Utils.findRequiredViewAsType(source, R.id.school_pj_three_content, "field 'school_pj_three_content'", TextView.class);
    target.school_pj_four_content = Utils.findRequiredViewAsType(source, R.id.school_pj_four_content, "field 'school_pj_four_content'", TextView.class);
    target.school_pj_five_content = Utils.findRequiredViewAsType(source, R.id.school_pj_five_content, "field 'school_pj_five_content'", TextView.class);
    // back takes no argument, unlike the star and submit handlers, which receive the clicked view.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The lookup string names both the field and the method, so an error for this id points at
    // both. The view is found once and reused for the field, the stored copy and the listener.
    view = Utils.findRequiredView(source, R.id.school_pj_one_one, "field 'school_pj_one_one' and method 'clickOneImage'");
    // castView checks that the found view is an ImageView before it goes into the activity field.
    // A different widget throws here, before any listener is set.
    target.school_pj_one_one = Utils.castView(view, R.id.school_pj_one_one, "field 'school_pj_one_one'", ImageView.class);
    viewSchoolPjOneOne = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier accepted click is
    // still pending. Its flag is shared by all instances, so quick taps on two different stars can
    // produce only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. For a tap on school_pj_one_three it is the same object stored in
        // target.school_pj_one_three, because both come from the single lookup above.
        target.clickOneImage(p0);
      }
    });
    // Second star of row one. The same find, cast, store and listen steps repeat for all
    // twenty-five stars; only the id, the field and the row method change.
    view = Utils.findRequiredView(source, R.id.school_pj_one_two, "field 'school_pj_one_two' and method 'clickOneImage'");
    target.school_pj_one_two = Utils.castView(view, R.id.school_pj_one_two, "field 'school_pj_one_two'", ImageView.class);
    viewSchoolPjOneTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_one_three, "field 'school_pj_one_three' and method 'clickOneImage'");
    target.school_pj_one_three = Utils.castView(view, R.id.school_pj_one_three, "field 'school_pj_one_three'", ImageView.class);
    viewSchoolPjOneThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_one_four, "field 'school_pj_one_four' and method 'clickOneImage'");
    target.school_pj_one_four = Utils.castView(view, R.id.school_pj_one_four, "field 'school_pj_one_four'", ImageView.class);
    viewSchoolPjOneFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_one_five, "field 'school_pj_one_five' and method 'clickOneImage'");
    target.school_pj_one_five = Utils.castView(view, R.id.school_pj_one_five, "field 'school_pj_one_five'", ImageView.class);
    viewSchoolPjOneFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneImage(p0);
      }
    });
    // Row two starts here. Its five stars call clickTwoImage instead of clickOneImage, so a star's
    // row is fixed by the method it calls.
    view = Utils.findRequiredView(source, R.id.school_pj_two_one, "field 'school_pj_two_one' and method 'clickTwoImage'");
    target.school_pj_two_one = Utils.castView(view, R.id.school_pj_two_one, "field 'school_pj_two_one'", ImageView.class);
    viewSchoolPjTwoOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwoImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_two_two, "field 'school_pj_two_two' and method 'clickTwoImage'");
    target.school_pj_two_two = Utils.castView(view, R.id.school_pj_two_two, "field 'school_pj_two_two'", ImageView.class);
    viewSchoolPjTwoTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwoImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_two_three, "field 'school_pj_two_three' and method 'clickTwoImage'");
    target.school_pj_two_three = Utils.castView(view, R.id.school_pj_two_three, "field 'school_pj_two_three'", ImageView.class);
    viewSchoolPjTwoThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwoImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_two_four, "field 'school_pj_two_four' and method 'clickTwoImage'");
    target.school_pj_two_four = Utils.castView(view, R.id.school_pj_two_four, "field 'school_pj_two_four'", ImageView.class);
    viewSchoolPjTwoFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwoImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_two_five, "field 'school_pj_two_five' and method 'clickTwoImage'");
    target.school_pj_two_five = Utils.castView(view, R.id.school_pj_two_five, "field 'school_pj_two_five'", ImageView.class);
    viewSchoolPjTwoFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTwoImage(p0);
      }
    });
    // Row three follows the same pattern and is routed to clickThreeImage.
    view = Utils.findRequiredView(source, R.id.school_pj_three_one, "field 'school_pj_three_one' and method 'clickThreeImage'");
    target.school_pj_three_one = Utils.castView(view, R.id.school_pj_three_one, "field 'school_pj_three_one'", ImageView.class);
    viewSchoolPjThreeOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_three_two, "field 'school_pj_three_two' and method 'clickThreeImage'");
    target.school_pj_three_two = Utils.castView(view, R.id.school_pj_three_two, "field 'school_pj_three_two'", ImageView.class);
    viewSchoolPjThreeTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_three_three, "field 'school_pj_three_three' and method 'clickThreeImage'");
    target.school_pj_three_three = Utils.castView(view, R.id.school_pj_three_three, "field 'school_pj_three_three'", ImageView.class);
    viewSchoolPjThreeThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_three_four, "field 'school_pj_three_four' and method 'clickThreeImage'");
    target.school_pj_three_four = Utils.castView(view, R.id.school_pj_three_four, "field 'school_pj_three_four'", ImageView.class);
    viewSchoolPjThreeFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_three_five, "field 'school_pj_three_five' and method 'clickThreeImage'");
    target.school_pj_three_five = Utils.castView(view, R.id.school_pj_three_five, "field 'school_pj_three_five'", ImageView.class);
    viewSchoolPjThreeFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeImage(p0);
      }
    });
    // Row four follows the same pattern and is routed to clickFourImage.
    view = Utils.findRequiredView(source, R.id.school_pj_four_one, "field 'school_pj_four_one' and method 'clickFourImage'");
    target.school_pj_four_one = Utils.castView(view, R.id.school_pj_four_one, "field 'school_pj_four_one'", ImageView.class);
    viewSchoolPjFourOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_four_two, "field 'school_pj_four_two' and method 'clickFourImage'");
    target.school_pj_four_two = Utils.castView(view, R.id.school_pj_four_two, "field 'school_pj_four_two'", ImageView.class);
    viewSchoolPjFourTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_four_three, "field 'school_pj_four_three' and method 'clickFourImage'");
    target.school_pj_four_three = Utils.castView(view, R.id.school_pj_four_three, "field 'school_pj_four_three'", ImageView.class);
    viewSchoolPjFourThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_four_four, "field 'school_pj_four_four' and method 'clickFourImage'");
    target.school_pj_four_four = Utils.castView(view, R.id.school_pj_four_four, "field 'school_pj_four_four'", ImageView.class);
    viewSchoolPjFourFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_four_five, "field 'school_pj_four_five' and method 'clickFourImage'");
    target.school_pj_four_five = Utils.castView(view, R.id.school_pj_four_five, "field 'school_pj_four_five'", ImageView.class);
    viewSchoolPjFourFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourImage(p0);
      }
    });
    // Row five is routed to clickFiveImage. It is the last star row bound before the submit views.
    view = Utils.findRequiredView(source, R.id.school_pj_five_one, "field 'school_pj_five_one' and method 'clickFiveImage'");
    target.school_pj_five_one = Utils.castView(view, R.id.school_pj_five_one, "field 'school_pj_five_one'", ImageView.class);
    viewSchoolPjFiveOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiveImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_five_two, "field 'school_pj_five_two' and method 'clickFiveImage'");
    target.school_pj_five_two = Utils.castView(view, R.id.school_pj_five_two, "field 'school_pj_five_two'", ImageView.class);
    viewSchoolPjFiveTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiveImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_five_three, "field 'school_pj_five_three' and method 'clickFiveImage'");
    target.school_pj_five_three = Utils.castView(view, R.id.school_pj_five_three, "field 'school_pj_five_three'", ImageView.class);
    viewSchoolPjFiveThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiveImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_pj_five_four, "field 'school_pj_five_four' and method 'clickFiveImage'");
    target.school_pj_five_four = Utils.castView(view, R.id.school_pj_five_four, "field 'school_pj_five_four'", ImageView.class);
    viewSchoolPjFiveFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiveImage(p0);
      }
    });
    // The last star. After this, all twenty-five star fields are set and binding moves on to the
    // submit views.
    view = Utils.findRequiredView(source, R.id.school_pj_five_five, "field 'school_pj_five_five' and method 'clickFiveImage'");
    target.school_pj_five_five = Utils.castView(view, R.id.school_pj_five_five, "field 'school_pj_five_five'", ImageView.class);
    viewSchoolPjFiveFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFiveImage(p0);
      }
    });
    // The selected-school layout and the submit button both call submitContent. The clicked view
    // is the only thing that shows which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.school_list_selected_layout, "method 'submitContent'");
    viewSchoolListSelectedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitContent(p0);
      }
    });
    // Last binding. If this id is absent, every earlier field and listener is already in place
    // when the exception is thrown.
    view = Utils.findRequiredView(source, R.id.submit_school_pingjia, "method 'submitContent'");
    viewSubmitSchoolPingjia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitContent(p0);
      }
    });
  }

  /**
   * Reads target into a local first, nulls the field, then clears through the local. That way the
   * activity's fields are still reachable even though this object no longer holds the activity.
   */
  @Override
  public void unbind() {
    SchoolPJActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen plain fields are nulled first, in the order they were bound.
    target.title_content = null;
    target.etContent = null;
    target.tvCount = null;
    target.tvNumber = null;
    target.school_not_data = null;
    target.not_return_price_img = null;
    target.not_return_price_content = null;
    target.school_have_data = null;
    target.school_list_selected = null;
    target.school_pj_one_content = null;
    target.school_pj_two_content = null;
    target.school_pj_three_content = null;
    target.school_pj_four_content = null;
    target.school_pj_five_content = null;
    // Then the twenty-five star fields are nulled, row by row.
    target.school_pj_one_one = null;
    target.school_pj_one_two = null;
    target.school_pj_one_three = null;
    target.school_pj_one_four = null;
    target.school_pj_one_five = null;
    target.school_pj_two_one = null;
    target.school_pj_two_two = null;
    target.school_pj_two_three = null;
    target.school_pj_two_four = null;
    target.school_pj_two_five = null;
    target.school_pj_three_one = null;
    target.school_pj_three_two = null;
    target.school_pj_three_three = null;
    target.school_pj_three_four = null;
    target.school_pj_three_five = null;
    target.school_pj_four_one = null;
    target.school_pj_four_two = null;
    target.school_pj_four_three = null;
    target.school_pj_four_four = null;
    target.school_pj_four_five = null;
    target.school_pj_five_one = null;
    target.school_pj_five_two = null;
    target.school_pj_five_three = null;
    target.school_pj_five_four = null;
    target.school_pj_five_five = null;

    // Listeners are detached after the fields, and each stored view is dropped right after its
    // listener. Back comes first, then the stars, then the two submit views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    // The listener is removed even though the star's field is already null. A view that is still
    // attached would otherwise keep calling into the activity.
    viewSchoolPjOneOne.setOnClickListener(null);
    viewSchoolPjOneOne = null;
    viewSchoolPjOneTwo.setOnClickListener(null);
    viewSchoolPjOneTwo = null;
    viewSchoolPjOneThree.setOnClickListener(null);
    viewSchoolPjOneThree = null;
    viewSchoolPjOneFour.setOnClickListener(null);
    viewSchoolPjOneFour = null;
    viewSchoolPjOneFive.setOnClickListener(null);
    viewSchoolPjOneFive = null;
    viewSchoolPjTwoOne.setOnClickListener(null);
    viewSchoolPjTwoOne = null;
    viewSchoolPjTwoTwo.setOnClickListener(null);
    viewSchoolPjTwoTwo = null;
    viewSchoolPjTwoThree.setOnClickListener(null);
    viewSchoolPjTwoThree = null;
    viewSchoolPjTwoFour.setOnClickListener(null);
    viewSchoolPjTwoFour = null;
    viewSchoolPjTwoFive.setOnClickListener(null);
    viewSchoolPjTwoFive = null;
    viewSchoolPjThreeOne.setOnClickListener(null);
    viewSchoolPjThreeOne = null;
    viewSchoolPjThreeTwo.setOnClickListener(null);
    viewSchoolPjThreeTwo = null;
    viewSchoolPjThreeThree.setOnClickListener(null);
    viewSchoolPjThreeThree = null;
    viewSchoolPjThreeFour.setOnClickListener(null);
    viewSchoolPjThreeFour = null;
    viewSchoolPjThreeFive.setOnClickListener(null);
    viewSchoolPjThreeFive = null;
    viewSchoolPjFourOne.setOnClickListener(null);
    viewSchoolPjFourOne = null;
    viewSchoolPjFourTwo.setOnClickListener(null);
    viewSchoolPjFourTwo = null;
    viewSchoolPjFourThree.setOnClickListener(null);
    viewSchoolPjFourThree = null;
    viewSchoolPjFourFour.setOnClickListener(null);
    viewSchoolPjFourFour = null;
    viewSchoolPjFourFive.setOnClickListener(null);
    viewSchoolPjFourFive = null;
    viewSchoolPjFiveOne.setOnClickListener(null);
    viewSchoolPjFiveOne = null;
    viewSchoolPjFiveTwo.setOnClickListener(null);
    viewSchoolPjFiveTwo = null;
    viewSchoolPjFiveThree.setOnClickListener(null);
    viewSchoolPjFiveThree = null;
    viewSchoolPjFiveFour.setOnClickListener(null);
    viewSchoolPjFiveFour = null;
    viewSchoolPjFiveFive.setOnClickListener(null);
    viewSchoolPjFiveFive = null;
    // The two submit views have no activity field, so detaching them here is the only cleanup they
    // get.
    viewSchoolListSelectedLayout.setOnClickListener(null);
    viewSchoolListSelectedLayout = null;
    viewSubmitSchoolPingjia.setOnClickListener(null);
    viewSubmitSchoolPingjia = null;
  }
}
