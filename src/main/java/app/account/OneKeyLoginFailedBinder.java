/*
 * Binds the one-key-login failure screen: the message text view is stored on the activity, and the
 * try-again and cancel views share one listener that forwards taps to the activity's onViewClick.
 */
package app.account;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.old.OneKeyLoginFailedActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OneKeyLoginFailedBinder extends ViewAnnotationExecutor<OneKeyLoginFailedActivity>
{
  @Override
  public final void bindView(final OneKeyLoginFailedActivity activity, View rootView)
  {
    View tv_message = rootView.findViewById(R.id.tv_message);
    View tv_try_again = rootView.findViewById(R.id.tv_try_again);
    View tv_cancel = rootView.findViewById(R.id.tv_cancel);
    if (tv_message != null) activity.tv_message = forceCastView(tv_message);

    View.OnClickListener listener = new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        activity.onViewClick(v);
      }
    };
    // Both views get the same listener, so onViewClick tells them apart by the clicked view.
    if (tv_try_again != null) tv_try_again.setOnClickListener(listener);
    if (tv_cancel != null) tv_cancel.setOnClickListener(listener);
  }
}
