/*
 * Plays entrance animations on the child layouts of a LinearLayout, set up by three boolean
 * styleable attributes read once in the constructor. animateChildren either decorates every child
 * in place or, with stagger on, removes all children and re-adds them one at a time, each scaling
 * in from 1.5x. Each child is treated as a ViewGroup containing rl_blowoutLayout, which in turn
 * contains rl_content. With aperture on, rl_content plays a frame animation; otherwise the child
 * gets a fixed gradient background. With blowout on, a new full-size view is laid over the child
 * and plays its own frame animation 300 ms later.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.leshu.snake.R;

import java.util.ArrayList;
import java.util.List;

public class PopChildLinearLayout extends LinearLayout {
   private boolean blowoutEnabled;
   private boolean apertureEnabled;
   private boolean staggerEnabled;

   public PopChildLinearLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public PopChildLinearLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PopChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Attributes are read by their index in the styleable array and default to false when unset;
      // recycle returns the TypedArray to the framework's pool.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopChildLinearLayout);
      this.blowoutEnabled = typedArray.getBoolean(1, false);
      this.apertureEnabled = typedArray.getBoolean(0, false);
      this.staggerEnabled = typedArray.getBoolean(2, false);
      typedArray.recycle();
   }

   public void animateChildren() {
      if (this.staggerEnabled) {
         this.animateChildrenStaggered();
      } else {
         // Every child must be a ViewGroup, because the casts here and in animateChildrenStaggered
         // assume it.
         for(int i = 0; i < this.getChildCount(); ++i) {
            View v = this.getChildAt(i);
            if (v != null) {
               if (this.apertureEnabled) {
                  playApertureAnimation((ViewGroup)v);
               } else {
                  v.setBackgroundResource(com.leshu.snake.R.drawable.gradient_game_over_bg);
               }

               if (this.blowoutEnabled) {
                  this.addBlowoutView((ViewGroup)v);
               }
            }
         }
      }

   }

   // Removes all children and adds them back one after another with a delay
   private void animateChildrenStaggered() {
      // Clipping is turned off so that the 1.5x scale-in can draw beyond the
      // child bounds.
      this.setGravity(Gravity.CENTER);
      this.setClipChildren(false);
      int childCount = this.getChildCount();
      // Children are copied out first because removeAllViews empties the list that getChildAt
      // reads.
      List<View> childList = new ArrayList<>(childCount);

      int staggerTime;
      for(staggerTime = 0; staggerTime < childCount; ++staggerTime) {
         childList.add(this.getChildAt(staggerTime));
      }

      this.removeAllViews();
      // This method is reached only with stagger on, so the step is 700 ms and child i returns
      // after i*700 ms; three children return at 0, 700 and 1400 ms.
      staggerTime = this.staggerEnabled ? 700 : 0;

      for(int i = 0; i < childList.size(); ++i) {
         ViewGroup animatedChild = (ViewGroup)childList.get(i);
         this.postDelayed(() -> {
            this.addAnimatedChild(animatedChild);
         }, (long)(i * staggerTime));
      }

   }

   private void addAnimatedChild(ViewGroup animatedChild) {
      // Each child is appended in turn, and the rising delays keep the original order.
      this.addView(animatedChild);
      this.playScaleAnimation(animatedChild);
      if (this.apertureEnabled) {
         playApertureAnimation(animatedChild);
      } else {
         animatedChild.setBackgroundResource(com.leshu.snake.R.drawable.gradient_game_over_bg);
      }

      if (this.blowoutEnabled) {
         this.addBlowoutView(animatedChild);
      }

   }

   private static void playApertureAnimation(ViewGroup view) {
      if (view != null) {
         ViewGroup blowoutLayout = (ViewGroup)view.findViewById(com.leshu.snake.R.id.rl_blowoutLayout);
         if (blowoutLayout != null) {
            ViewGroup contentLayout = (ViewGroup)blowoutLayout.findViewById(com.leshu.snake.R.id.rl_content);
            if (contentLayout != null) {
               if (contentLayout != null) {
                  // Reading the background back assumes that anim_aperture inflates to an
                  // AnimationDrawable; start begins its frames.
                  contentLayout.setBackgroundResource(com.leshu.snake.R.drawable.anim_aperture);
                  AnimationDrawable animationDrawable = (AnimationDrawable)contentLayout.getBackground();
                  if (animationDrawable != null) {
                     animationDrawable.start();
                  }
               }

            }
         }
      }
   }

   private void addBlowoutView(ViewGroup view) {
      if (view != null) {
         // Each call adds one more overlay view, so repeated animateChildren calls stack overlays.
         if (view.getChildCount() >= 1) {
            ViewGroup blowoutLayout = (ViewGroup)view.findViewById(com.leshu.snake.R.id.rl_blowoutLayout);
            if (blowoutLayout != null) {
               View blowoutView = new View(this.getContext());
               blowoutLayout.addView(blowoutView);
               // addView gives the new view default layout params from blowoutLayout; they are
               // widened to MATCH_PARENT so the overlay covers it.
               ViewGroup.LayoutParams lp = blowoutView.getLayoutParams();
               lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
               lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
               blowoutView.setLayoutParams(lp);
               // The delay equals the 300 ms scale-in, so on the staggered path the overlay
               // animation starts as the scale ends.
               this.postDelayed(() -> {
                  playBlowoutAnimation(blowoutView);
               }, 300L);
            }
         }
      }
   }

   private static void playBlowoutAnimation(View view) {
      if (view != null) {
         view.setBackgroundResource(com.leshu.snake.R.drawable.anim_blowout);
         AnimationDrawable background = (AnimationDrawable)view.getBackground();
         if (background != null) {
            background.start();
         }
      }
   }

   private void playScaleAnimation(View view) {
      ViewGroup blowoutLayout = (ViewGroup)view.findViewById(com.leshu.snake.R.id.rl_blowoutLayout);
      if (blowoutLayout != null) {
         ViewGroup contentLayout = (ViewGroup)blowoutLayout.findViewById(com.leshu.snake.R.id.rl_content);
         if (contentLayout != null) {
            if (contentLayout != null) {
               // Shrinks rl_content from 1.5x to its normal size over 300 ms; type 1 is
               // Animation.RELATIVE_TO_SELF and 0.5 places the pivot at its centre.
               ScaleAnimation scaleAnimation = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F, 1, 0.5F, 1, 0.5F);
               scaleAnimation.setDuration(300L);
               scaleAnimation.setStartOffset(0L);
               contentLayout.startAnimation(scaleAnimation);
            }

         }
      }
   }
}
