/*
 * Binds the detection-type screen: the title text and two selection markers are found in the root
 * and stored in the activity's fields. Four clickable views get debounced listeners that forward
 * to returnBack, confirm and modeClick. The face and move frames share modeClick and pass the
 * clicked view, so the activity tells them apart by id. unbind may run only once and clears the
 * fields, listeners and stored views.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvirex.qiaoanzhilian.R;

public class MoveTypeSettingActivity_ViewBinding implements Unbinder {
  private MoveTypeSettingActivity target;

  private View returnBackView;

  private View confirmView;

  private View selectFaceFlView;

  private View selectMoveFlView;

  @UiThread
  public MoveTypeSettingActivity_ViewBinding(MoveTypeSettingActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveTypeSettingActivity_ViewBinding(final MoveTypeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    // The face marker id is bound to select_human_v, so the activity treats the face choice as
    // human detection.
    target.select_human_v = Utils.findRequiredView(source, R.id.select_face_modu_v, "field 'select_human_v'");
    target.select_move_v = Utils.findRequiredView(source, R.id.select_move_modu_v, "field 'select_move_v'");
    view = Utils.findRequiredView(source, R.id.return_back, "method 'returnBack'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnBack();
      }
    });
    // The confirm view sets no activity field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_face_fl, "method 'modeClick'");
    selectFaceFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, whose id modeClick switches on.
        target.modeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_move_fl, "method 'modeClick'");
    selectMoveFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveTypeSettingActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.select_human_v = null;
    target.select_move_v = null;

    returnBackView.setOnClickListener(null);
    returnBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    selectFaceFlView.setOnClickListener(null);
    selectFaceFlView = null;
    selectMoveFlView.setOnClickListener(null);
    selectMoveFlView = null;
  }
}
