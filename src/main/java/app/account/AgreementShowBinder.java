/*
 * Connects the agreement screen to its layout and launch extras. bindView finds views by id,
 * stores the title and content text views on the activity and routes clicks on vg_actionbar_left
 * to onViewClick. bindBundle copies the title, asset name, resource id and content extras into
 * activity fields.
 */
package app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.old.AgreementShowActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class AgreementShowBinder extends ViewAnnotationExecutor<AgreementShowActivity>
{
  @Override
  public final void bindView(final AgreementShowActivity activity, View rootView)
  {
    View tv_actionbar_title = rootView.findViewById(R.id.tv_actionbar_title);
    View tv_content = rootView.findViewById(R.id.tv_content);
    View vg_actionbar_left = rootView.findViewById(R.id.vg_actionbar_left);
    if (tv_actionbar_title != null) activity.tv_actionbar_title = forceCastView(tv_actionbar_title);
    if (tv_content != null) activity.tv_content = forceCastView(tv_content);

    // One listener serves every clickable view, so onViewClick must tell the sources apart by the
    // view it receives.
    View.OnClickListener listener = new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        activity.onViewClick(v);
      }
    };
    if (vg_actionbar_left != null) vg_actionbar_left.setOnClickListener(listener);
  }

  @Override
  public final void bindBundle(final AgreementShowActivity activity, Bundle extras)
  {
    // Each key is read as a plain Object and assigned only when present, so a missing extra leaves
    // that field unchanged; extras itself must be non-null.
    Object title = extras.get("bk_agreement_title");
    if (title != null) activity.title = forceCastObject(title);
    Object assetsName = extras.get("bk_assets_name");
    if (assetsName != null) activity.assetsName = forceCastObject(assetsName);
    Object resId = extras.get("bk_agreement_res_id");
    if (resId != null) activity.resId = forceCastObject(resId);
    Object content = extras.get("bk_agreement_content");
    if (content != null) activity.content = forceCastObject(content);
  }
}
