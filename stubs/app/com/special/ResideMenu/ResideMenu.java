package com.special.ResideMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ResideMenu library: a side menu (background image and a vertical list of
 * items) put behind the activity's content in the window's decor view. Opening it shrinks the
 * content aside by the scale value, closing it brings the content back. The activity hands every
 * touch to dispatchTouchEvent, which opens and closes the menu on horizontal swipes (outside the
 * ignored views), closes it on a tap on the shrunk content, and passes all other touches on to
 * the window as the activity would.
 */
public class ResideMenu {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private Activity activity;
    private FrameLayout menuView;
    private ImageView imageViewBackground;
    private LinearLayout layoutLeftMenu;
    private LinearLayout layoutRightMenu;
    private View viewActivity;
    private List<ResideMenuItem> leftMenuItems = new ArrayList<>();
    private List<ResideMenuItem> rightMenuItems = new ArrayList<>();
    private List<View> ignoredViews = new ArrayList<>();
    private List<Integer> disabledSwipeDirection = new ArrayList<>();
    private OnMenuListener menuListener;
    private float scaleValue = 0.5f;
    private boolean opened;
    private float downX, downY;
    private boolean swipeAllowed;
    private boolean consumed;

    /**
     * Builds the menu into a separate FrameLayout it holds, whereas in the ResideMenu library the
     * menu object is itself a FrameLayout view.
     */
    public ResideMenu(Activity activity) {
        this.activity = activity;
        menuView = new FrameLayout(activity);
        menuView.setBackgroundColor(Color.DKGRAY);
        imageViewBackground = new ImageView(activity);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        menuView.addView(imageViewBackground, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutLeftMenu = addMenuList(Gravity.LEFT);
        layoutRightMenu = addMenuList(Gravity.RIGHT);
        menuView.setVisibility(View.GONE);
    }

    private LinearLayout addMenuList(int gravity) {
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(24);
        layout.setPadding(padding, padding, padding, padding);
        scrollView.addView(layout);
        scrollView.setVisibility(View.GONE);
        menuView.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_VERTICAL));
        return layout;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.addView(menuView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int imageResource) {
        imageViewBackground.setImageResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        if (direction == DIRECTION_LEFT) {
            leftMenuItems.add(menuItem);
            layoutLeftMenu.addView(menuItem);
        } else {
            rightMenuItems.add(menuItem);
            layoutRightMenu.addView(menuItem);
        }
    }

    public List<ResideMenuItem> getMenuItems(int direction) {
        return direction == DIRECTION_LEFT ? leftMenuItems : rightMenuItems;
    }

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Shows the menu and scales the content at once, whereas the ResideMenu library animates this
     * change.
     */
    public void openMenu(int direction) {
        ((View) layoutLeftMenu.getParent()).setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
        ((View) layoutRightMenu.getParent()).setVisibility(direction == DIRECTION_LEFT ? View.GONE : View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
        int width = viewActivity.getWidth();
        // The content shrinks towards a point beside the screen, so it ends up on the far side.
        viewActivity.setPivotX(direction == DIRECTION_LEFT ? width * 1.5f : width * -0.5f);
        viewActivity.setPivotY(viewActivity.getHeight() * 0.5f);
        viewActivity.setScaleX(scaleValue);
        viewActivity.setScaleY(scaleValue);
        opened = true;
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    /**
     * Restores the content to full size at once, without the animation the ResideMenu library
     * plays on closing.
     */
    public void closeMenu() {
        viewActivity.setScaleX(1f);
        viewActivity.setScaleY(1f);
        menuView.setVisibility(View.GONE);
        opened = false;
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                consumed = false;
                swipeAllowed = !isInIgnoredView(ev);
                if (opened && isInActivityView(ev)) {
                    // A tap on the shrunk content closes the menu.
                    closeMenu();
                    consumed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (consumed) {
                    return true;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (swipeAllowed && Math.abs(dx) > dp(48) && Math.abs(dx) > 2 * Math.abs(dy)) {
                    // A swipe to the right opens the left menu, a swipe to the left the right one.
                    int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                    if (opened) {
                        closeMenu();
                        consumed = true;
                    } else if (!disabledSwipeDirection.contains(direction)) {
                        openMenu(direction);
                        consumed = true;
                    }
                    if (consumed) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        passOn(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (consumed) {
                    consumed = false;
                    return true;
                }
                break;
            default:
                if (consumed) {
                    return true;
                }
        }
        return passOn(ev);
    }

    private boolean passOn(MotionEvent ev) {
        if (activity.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return activity.onTouchEvent(ev);
    }

    private boolean isInActivityView(MotionEvent ev) {
        RectF rect = new RectF(0, 0, viewActivity.getWidth(), viewActivity.getHeight());
        viewActivity.getMatrix().mapRect(rect);
        rect.offset(viewActivity.getLeft(), viewActivity.getTop());
        return rect.contains(ev.getX(), ev.getY());
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
