/*
 * Binds LoginIntoFirebaseActivity's login view by id and routes its clicks to loginClicked,
 * clearing both in unbind.
 */
package com.lanravex.profx.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanravex.profx.R;

public class LoginIntoFirebaseActivity_ViewBinding implements Unbinder {
  private LoginIntoFirebaseActivity target;

  /**
   * Kept so unbind can remove the click listener from the login view.
   */
  private View view2131296338;

  @UiThread
  public LoginIntoFirebaseActivity_ViewBinding(LoginIntoFirebaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginIntoFirebaseActivity_ViewBinding(final LoginIntoFirebaseActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'mBtLogin' and method 'loginClicked'");
    // Stored as a plain View with no cast, so any view type at bt_login satisfies the binding.
    target.mBtLogin = view;
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginIntoFirebaseActivity target = this.target;
    // A second unbind call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtLogin = null;

    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
