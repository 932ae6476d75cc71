/*
 * A draggable image button that adds itself to the given root group, is placed through its top and
 * left margins, and fades after a period with no touch. Touch down makes it opaque and cancels the
 * pending fade, and move shifts the margins by the raw pointer delta. On release, a movement
 * within 15 pixels counts as a click; otherwise the button snaps to the nearest screen edge and
 * fixPosition clamps it inside the parent. A Handler runs dimProcess 3000 ms after each
 * scheduleDimButton call. On a configuration change, screen size and boundaries are re-read and
 * the two margins are swapped before clamping.
 */
package mobi.ixvolio.superarrow.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.listener.OnFloatingButtonClickListener;

public class FloatingButton extends ImageView {
    private Activity parentActivity;
    private int screenWidth;
    private int screenHeight;
    private int myWidth;
    private int myHeight;
    /**
     * Indexed top, right, bottom, left: entries 1 and 2 are the largest left and top margins that
     * keep the button on screen, and the indices match the closest codes used when snapping.
     */
    private int[] boundaries;

    // for manage position
    private final ViewGroup.MarginLayoutParams par;

    // listener
    private OnFloatingButtonClickListener listener;
    // handler for float button
    private Handler handler;
    // if float button touched
    private boolean touched = false;
    // runable to change alpha
    private Runnable dimProcess = new Runnable() {

        @Override
        public void run() {
            // The touched check keeps a fade that is already queued from dimming the button while
            // a finger is still on it.
            if (touched == false) {
                setAlpha(0.3f);
            }
        }
    };

    public FloatingButton(Context context, final ViewGroup root) {
        super(context);

        //setting default
        parentActivity = (Activity) context;
        setBackgroundResource(R.drawable.ic_vpg_main);
        //set default possition
        DisplayMetrics displayMetrics = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        myWidth = (int)getResources().getDimension(R.dimen.floatingButton_width);
        myHeight = myWidth;
        // With a 1080x1920 screen and a width of 144, this gives {0, 936, 1776, 0}; the height
        // equals the width, so the button is square.
        boundaries = new int[]{0, screenWidth - myWidth, screenHeight - myHeight, 0};

        // Init LayoutParams for float button
        par = new ViewGroup.MarginLayoutParams(myWidth, myHeight);
        par.leftMargin = 0;
        par.topMargin = 0;
        par.bottomMargin = 0;
        par.rightMargin = 0;
        setLayoutParams(par);

        setOnTouchListener(new View.OnTouchListener() {

            int downX, downY;
            int prevX, prevY;
            // Pixel tolerance on each axis between down and up, below which a release counts as a
            // click.
            int minSwipe = 15;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = true;

                ViewGroup.MarginLayoutParams par = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setAlpha(1f);
                        touched = true;
                        if (handler != null)
                            handler.removeCallbacks(dimProcess);
                        downX = X;
                        downY = Y;
                        prevX = (int) event.getRawX();
                        prevY = (int) event.getRawY();
                        //reset
                        par.bottomMargin = 0;
                        par.rightMargin = 0;
                        v.setLayoutParams(par);
                        break;

                    case MotionEvent.ACTION_UP:
                        touched = false;
                        // Down at (100,200) and up at (110,190) stays within 15 on both axes and
                        // clicks, while up at (120,200) falls through to edge snapping.
                        if (X <= (downX + minSwipe) && X >= (downX - minSwipe)
                                && Y <= (downY + minSwipe) && Y >= (downY - minSwipe)) {

                            // handle when button clicked
                            performClick();
                        } else {
                            // the following piece of code attracts button to any screen edge it is nearest to
                            par.topMargin += (int) event.getRawY() - prevY;
                            par.leftMargin += (int) event.getRawX() - prevX;

                            // The margins now include the last delta since the final move event,
                            // so the distances below reflect where the finger actually lifted.
                            int diffLeft = par.leftMargin;
                            int diffRight = screenWidth - par.leftMargin - myWidth;
                            int diffTop = par.topMargin;
                            int diffBottom = screenHeight - par.topMargin - myHeight;
                            int closest = 0;
                            // Comparisons are strict, so ties keep the earlier edge in the order
                            // top, right, bottom, left. With a 1080x1920 screen, a width of 144,
                            // left 50 and top 400, the distances are 50, 886, 400 and 1376, so
                            // closest becomes 3 and leftMargin becomes 0.
                            int min = diffTop;

                            if (min > diffRight) {
                                min = diffRight;
                                closest = 1;
                            }
                            if (min > diffBottom) {
                                min = diffBottom;
                                closest = 2;
                            }
                            if (min > diffLeft) {
                                min = diffLeft;
                                closest = 3;
                            }

                            // Only the axis facing the chosen edge changes; the other margin keeps
                            // its dragged value.
                            if (closest == 0 || closest == 2)
                                par.topMargin = boundaries[closest];
                            else
                                par.leftMargin = boundaries[closest];

                            // Clamping must happen before the params are applied, because snapping
                            // can leave the button beyond the parent's visible area.
                            fixPosition(v);
                            v.setLayoutParams(par);
                        }
                        // Touch down removed the pending fade, so it is queued again after every
                        // release, whether it was a click or a drag.
                        scheduleDimButton();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touched = true;
                        // Each move adds the change in raw coordinates since the previous event,
                        // then stores the current coordinates for the next delta.
                        par.topMargin += (int) event.getRawY() - prevY;
                        prevY = (int) event.getRawY();
                        par.leftMargin += (int) event.getRawX() - prevX;
                        prevX = (int) event.getRawX();
                        v.setLayoutParams(par);
                        break;

                    default:
                        // Other actions are reported as not handled and leave the margins and
                        // touched unchanged.
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        // The button attaches itself to root during construction, so the caller must not add it
        // again.
        root.addView(this);
        // start time out for dim button when no click or now touched action
        scheduleDimButton();
    }

    /**
     * set listener onclick
     *
     * @param listener
     */
    public void SetOnClickListener(OnFloatingButtonClickListener listener) {
        // This listener is separate from the one set through View.setOnClickListener, and
        // performClick invokes only this one.
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // With no listener set, a tap does nothing and returns false.
        if (this.listener != null) {
            listener.onClick(this);
            return true;
        }
        return false;
    }

    /**
     * dim button
     */
    public void scheduleDimButton() {
        // Each call replaces the handler field with a new Handler bound to the calling thread's
        // looper.
        handler = new Handler();
        handler.postDelayed(dimProcess, 3000);
    }

    /**
     * Handle when screen orientation changes
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current margins are read before the screen size is refreshed, so the swap below
        // works from the old orientation's position.
        final FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) this.getLayoutParams();

        // get current possition
        int left = par.leftMargin;
        int top = par.topMargin;

        // change default size, because screen orientation changed
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        boundaries = new int[]{0, screenWidth - myWidth, screenHeight - myHeight, 0};

        // swap left and top margins for the new orientation
        par.leftMargin = top;
        par.topMargin = left;
        fixPosition(this);
    }

    /**
     * calculate possition for float button
     * @param v
     */
    private void fixPosition(final View v) {
        // get dimention
        int toolbarHeight = 0;
        int toolbarWidth = 0;
        {
            final int[] location = new int[2];
            // Margins are relative to the parent, but the boundaries use full screen size, so the
            // parent's on-screen offset is subtracted. A parent at y=210 with boundaries[2]=1776
            // gives a bottomBoundary of 1566.
            if (v.getParent() instanceof View) {
                ((View) v.getParent()).getLocationOnScreen(location);
                toolbarWidth = location[0];
                toolbarHeight = location[1];
            }
        }

        // calculate boundaries
        final int bottomBoundary = boundaries[2] - toolbarHeight;
        final int rightBoundary = boundaries[1] - toolbarWidth;

        final FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) this.getLayoutParams();

        // check top and buttom margin
        if (par.topMargin < 0) {
            // Negative margins go back to the top or left edge value of 0, while values past the
            // far edge are cut to the offset boundary.
            par.topMargin = boundaries[0];
        } else if (par.topMargin > bottomBoundary) {
            par.topMargin = bottomBoundary;
        }
        // check left and right margin
        if (par.leftMargin < 0)
            par.leftMargin = boundaries[3];
        else if (par.leftMargin > rightBoundary)
            par.leftMargin = rightBoundary;
    }
}
