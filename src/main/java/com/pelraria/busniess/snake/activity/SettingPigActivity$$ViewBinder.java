/*
 * Binds the settings screen's views and click handlers into SettingPigActivity. bind looks up the
 * recycler view, middle title text and title frame by id and stores them in the target's fields.
 * It also routes clicks on the back control and the logout button to the target's single
 * onViewClicked through debouncing listeners. unbind nulls only the three view fields.
 */
package com.pelraria.busniess.snake.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class SettingPigActivity$$ViewBinder<T extends SettingPigActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails when an id is absent, so the layout must contain all five ids used
    // here, including the two click targets.
    target.recyclerview = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'"));
    target.tvMiddle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'"), R.id.tv_middle, "field 'tvMiddle'"));
    target.fl_title = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'"), R.id.fl_title, "field 'fl_title'"));
    ((View)finder.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // Both listeners forward to the same method, which tells the two views apart by
      // view.getId().
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.btn_login_exit, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
  }
  
  public void unbind(T target)
  {
    target.recyclerview = null;
    target.tvMiddle = null;
    target.fl_title = null;
  }
}
