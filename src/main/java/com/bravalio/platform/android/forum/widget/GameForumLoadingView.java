/*
 * Builds a full-screen dark overlay that centres a looping loading animation. When Constant.gameID
 * is 127, a 129 by 129 box stacks a flipping icon under a rotating ring. Every other ID gets a
 * small box whose image plays an animation looked up by resource name. The constructor builds
 * everything through initView and swallows any exception it throws. The flip loop in
 * setScaleAnimation keeps restarting only while this overlay is attached to a window.
 */
package com.bravalio.platform.android.forum.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydPictureUtils;
import com.bravalio.platform.android.utils.XinydUtils;

public class GameForumLoadingView extends LinearLayout {

    /**
     * Both fields hold the constructor's context; mActivity is the Activity cast used by the
     * XinydUtils and XinydPictureUtils helpers.
     */
    private Activity mActivity;
    private Context context;

    public GameForumLoadingView(Context context) {
        super(context);
        this.context = context;
        mActivity = (Activity) context;
        // Any exception from initView is swallowed, so a failure leaves the overlay with only the
        // children added before it. The cast above still throws if the context is not an Activity.
        try {
            initView();
        } catch (Exception e) {
        }
    }

    private void initView() {
        this.setGravity(Gravity.CENTER);
        LayoutParams layoutParams =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // The generic inner box below uses the same 28, 28, 28 grey, so it blends into this
        // background.
        this.setBackgroundColor(Color.rgb(28, 28, 28));

        if (Constant.gameID == 127) {
            RelativeLayout baseLayout = new RelativeLayout(context);
            LayoutParams baseLayoutParams = new LayoutParams(
                    XinydUtils.getPXHeight(mActivity, 129),
                    XinydUtils.getPXHeight(mActivity, 129));
            baseLayout.setLayoutParams(baseLayoutParams);

            addView(baseLayout);

            //设置内部loading快
            ImageView innerImageView = new ImageView(context);
            RelativeLayout.LayoutParams innerImageParams
                    = new RelativeLayout.LayoutParams(
                    XinydUtils.getPXHeight(mActivity, 103),
                    XinydUtils.getPXHeight(mActivity, 103));
            innerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            innerImageView.setLayoutParams(innerImageParams);

            innerImageView.setImageDrawable(XinydPictureUtils.getDrawableFromResource(mActivity,
                    "grand_forum_loading_icon"));
            innerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon is added before the ring, so the ring is drawn on top of it.
            baseLayout.addView(innerImageView);

            //设置翻转动画
            setScaleAnimation(innerImageView);

            //设置外圈的环
            ImageView outlineImageView = new ImageView(context);

            RelativeLayout.LayoutParams outlineImageParams
                    = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            outlineImageView.setLayoutParams(outlineImageParams);

            outlineImageView.setImageDrawable(XinydPictureUtils.getDrawableFromResource(mActivity,
                    "grand_forum_loading_bg"));
            outlineImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            baseLayout.addView(outlineImageView);

            //设置外圈环的动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.5f
            );

            // RELATIVE_TO_PARENT 0.5 puts the pivot at half the parent's width and height. The
            // ring fills its 129 by 129 parent, so that point is the ring's own centre. One full
            // turn takes 1500 ms and repeats endlessly at constant speed.
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            outlineImageView.setAnimation(rotateAnimation);


        } else {

            LinearLayout base = new LinearLayout(context);
            ImageView imageView = new ImageView(context);

            // The wrap_content box is kept at least 80 by 40 raw pixels with 10 pixels of padding,
            // so the image has a visible frame even if the drawable is small.
            LayoutParams baseParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            base.setLayoutParams(baseParams);
            base.setGravity(Gravity.CENTER);
            base.setPadding(10, 10, 10, 10);
            base.setBackgroundColor(Color.rgb(28, 28, 28));
            base.setMinimumHeight(40);
            base.setMinimumWidth(80);
            base.setOrientation(LinearLayout.VERTICAL);

            LayoutParams imageParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(imageParams);
            imageView.setBackgroundDrawable(XinydPictureUtils.getDrawableFromResource(context, "web_loading"));
            base.addView(imageView);

            // The animation is found by name in Constant.resPackageName. If that lookup returns 0,
            // loadAnimation throws and the constructor's catch swallows it. Because addView(base)
            // comes after this step, the overlay then shows only its grey background.
            Animation loading_animation = AnimationUtils.loadAnimation(context,
                    context.getResources().getIdentifier("loading_animation", "anim", Constant.resPackageName));
            imageView.startAnimation(loading_animation);
            addView(base);
        }
    }

    /**
     * Flips the view horizontally and back again, then restarts after a 200 ms pause for as long
     * as the overlay stays in its window.
     */
    private void setScaleAnimation(View view) {

        //水平翻转
        ObjectAnimator scaleAni = ObjectAnimator.ofFloat(view, "scaleX", 1, -1).setDuration(500);
        // One repeat in REVERSE mode plays 1 to -1 and then -1 back to 1. Each cycle therefore
        // lasts 1000 ms and ends at normal scale.
        scaleAni.setRepeatCount(1);
        scaleAni.setRepeatMode(ValueAnimator.REVERSE);
        scaleAni.setInterpolator(new AccelerateDecelerateInterpolator());
        // The isAttachedToWindow call inside this listener resolves to the enclosing overlay, not
        // the flipped icon, because Animator.AnimatorListener has no such method.
        scaleAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The restart from onAnimationEnd keeps the loop going while the overlay is in a
                // window; the delay only applies to these later runs, so the first flip starts at
                // once.
                if (isAttachedToWindow()) {
                    scaleAni.setStartDelay(200);
                    scaleAni.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // This first start happens during construction, before the overlay is attached. If the
        // overlay is still detached when the first 1000 ms cycle ends, the check in onAnimationEnd
        // stops the loop for good.
        scaleAni.start();
    }
}
