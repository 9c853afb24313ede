/*
 * Binds MyAuditDetailActivity's views and decision buttons. bind finds each view by id in source,
 * casts it to the target field's type and stores it on the target. It then attaches click
 * listeners that call checkReqSuccess and checkReqFail. findRequiredView fails with the given
 * description when an id is absent, so every listed id must exist in the inflated layout. unbind
 * nulls the stored view fields but leaves both click listeners attached to their views.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import party.potevio.com.partydemoapp.R;

public class MyAuditDetailActivity$$ViewBinder<T extends party.potevio.com.partydemoapp.activity.home.MyAuditDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_audit_detail_personName, "field 'detail_personName'");
    target.detail_personName = finder.castView(view, R.id.tv_audit_detail_personName, "field 'detail_personName'");
    view = finder.findRequiredView(source, R.id.tv_audit_detail_roleName, "field 'detail_roleName'");
    target.detail_roleName = finder.castView(view, R.id.tv_audit_detail_roleName, "field 'detail_roleName'");
    view = finder.findRequiredView(source, R.id.tv_audit_detail_time, "field 'detail_time'");
    target.detail_time = finder.castView(view, R.id.tv_audit_detail_time, "field 'detail_time'");
    view = finder.findRequiredView(source, R.id.tv_audit_detail_title, "field 'detail_title'");
    target.detail_title = finder.castView(view, R.id.tv_audit_detail_title, "field 'detail_title'");
    view = finder.findRequiredView(source, R.id.web_audit_detail_content, "field 'detail_content'");
    target.detail_content = finder.castView(view, R.id.web_audit_detail_content, "field 'detail_content'");
    view = finder.findRequiredView(source, R.id.rlv_audit_detail, "field 'detail_list'");
    target.detail_list = finder.castView(view, R.id.rlv_audit_detail, "field 'detail_list'");
    view = finder.findRequiredView(source, R.id.include_load, "field 'include_load'");
    target.include_load = finder.castView(view, R.id.include_load, "field 'include_load'");
    view = finder.findRequiredView(source, R.id.include_no_network, "field 'include_no_network'");
    target.include_no_network = finder.castView(view, R.id.include_no_network, "field 'include_no_network'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.btn_audit_s, "method 'checkReqSuccess'");
    // DebouncingOnClickListener ignores clicks that follow the first one too quickly, so a double
    // tap on approve calls checkReqSuccess once instead of posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkReqSuccess();
      }
    });
    // Reject goes through checkReqFail, which opens a reason dialog rather than posting at once.
    view = finder.findRequiredView(source, R.id.btn_audit_f, "method 'checkReqFail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.checkReqFail();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing each bound field drops the target's references to views from a layout that is being
    // torn down.
    target.detail_personName = null;
    target.detail_roleName = null;
    target.detail_time = null;
    target.detail_title = null;
    target.detail_content = null;
    target.detail_list = null;
    target.include_load = null;
    target.include_no_network = null;
    target.iv_left = null;
  }
}
