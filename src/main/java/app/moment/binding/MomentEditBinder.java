/*
 * Binds the moment editing fragment's views: edit_moment_text, text_moment_textleft,
 * layout_moment_pics and img_moment_addpic are stored on the fragment, and taps on
 * img_moment_addpic go to the fragment's onViewClick.
 */
package app.moment.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MomentEditBinder extends ViewAnnotationExecutor<MomentEditFragment>
{
  @Override
  public final void bindView(final MomentEditFragment fragment, View rootView)
  {
    View edit_moment_text = rootView.findViewById(R.id.edit_moment_text);
    View text_moment_textleft = rootView.findViewById(R.id.text_moment_textleft);
    View layout_moment_pics = rootView.findViewById(R.id.layout_moment_pics);
    View img_moment_addpic = rootView.findViewById(R.id.img_moment_addpic);
    // Each lookup is assigned only when found, so a layout lacking a view leaves that fragment
    // field as it was.
    if (edit_moment_text != null) fragment.edit_moment_text = forceCastView(edit_moment_text);
    if (text_moment_textleft != null)
      fragment.text_moment_textleft = forceCastView(text_moment_textleft);
    if (layout_moment_pics != null)
      fragment.layout_moment_pics = forceCastView(layout_moment_pics);
    if (img_moment_addpic != null) fragment.img_moment_addpic = forceCastView(img_moment_addpic);

    View.OnClickListener listener = new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        fragment.onViewClick(v);
      }
    };
    // Only img_moment_addpic receives clicks; the other views are stored but get no listener.
    if (img_moment_addpic != null) img_moment_addpic.setOnClickListener(listener);
  }
}
