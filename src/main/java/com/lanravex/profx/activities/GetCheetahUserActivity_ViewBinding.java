/*
 * Connects GetCheetahUserActivity's annotated fields to their layout views by id and routes
 * submit-button clicks to onSubmitClicked; unbind reverses all of it.
 */
package com.lanravex.profx.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanravex.profx.R;

/**
 * Holds the target so unbind can clear its fields; a null target marks bindings already cleared.
 */
public class GetCheetahUserActivity_ViewBinding implements Unbinder {
  private GetCheetahUserActivity target;

  /**
   * Kept so unbind can detach the click listener from the submit view.
   */
  private View view2131296341;

  @UiThread
  public GetCheetahUserActivity_ViewBinding(GetCheetahUserActivity target) {
    // With no source view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetCheetahUserActivity_ViewBinding(final GetCheetahUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the requested type, so a layout change
    // shows up at bind time.
    target.tvSelectGender = Utils.findRequiredViewAsType(source, R.id.tvSelectGender, "field 'tvSelectGender'", TextView.class);
    target.mIvUserImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'mIvUserImageView'", ImageView.class);
    target.mEtNameView = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtNameView'", EditText.class);
    target.mEtPhoneView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhoneView'", EditText.class);
    target.mEtReferBy = Utils.findRequiredViewAsType(source, R.id.et_refer_by, "field 'mEtReferBy'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onSubmitClicked'");
    target.mBtSubmit = Utils.castView(view, R.id.bt_submit, "field 'mBtSubmit'", TextView.class);
    view2131296341 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start
    // registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked(p0);
      }
    });
    target.mGender = Utils.findRequiredViewAsType(source, R.id.spnGender, "field 'mGender'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCheetahUserActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectGender = null;
    target.mIvUserImageView = null;
    target.mEtNameView = null;
    target.mEtPhoneView = null;
    target.mEtReferBy = null;
    target.mBtSubmit = null;
    target.mGender = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
