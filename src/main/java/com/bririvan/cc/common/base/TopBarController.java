/*
 * Implements TitleBarApi for one host: an activity, a view or a fragment, picked by the
 * constructor; getContext and findViewById2 check them in that order. Each title-bar call looks up
 * its view by id and does nothing when the id is missing. The toast methods share one Toast. The
 * empty page and the loading page share one EmptyView, which is inflated from the empty stub on
 * first use, so every show method resets the listener, icon, message and button visibility it
 * needs.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvan.cc.R2;
import com.bririvan.cc.common.view.EmptyView;

public class TopBarController implements TitleBarApi {

    /**
     * Created by whichever toast method runs first and reused afterwards, so a new message
     * replaces the text of a visible toast.
     */
    private Toast toast;
    /**
     * Only one of activity, fragment and view is set, by the constructor that was used.
     */
    private BaseActivity activity;
    private BaseFragment fragment;
    private BaseView view;
    /**
     * Null until getEmptyView first inflates the stub; hideEmptyPage and hideLoadingPage do
     * nothing while it is null.
     */
    private EmptyView emptyView;

    public TopBarController(BaseActivity activity) {
        this.activity = activity;
    }

    public TopBarController(BaseView view) {
        this.view = view;
    }

    public TopBarController(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * getStringRes, showLoadingPage(int) and getStringRes-based overloads need a non-null result
     * here. A fragment host gives null while it is not attached to an activity.
     */
    private Context getContext() {
        if (activity != null) {
            return activity;
        } else if (view != null) {
            return view.getContext();
        } else if (fragment != null) {
            return fragment.getActivity();
        }
        return null;
    }

    private View findViewById2(int id) {
        if (activity != null) {
            return activity.findViewById(id);
        } else if (view != null) {
            return view.findViewById(id);
        } else if (fragment != null) {
            // A fragment host needs its view to exist, since getView() is dereferenced directly.
            return fragment.getView().findViewById(id);
        }
        return null;
    }

    /**
     * 字符串
     * 
     * @param val
     * @return
     */
    private String getStringRes(int val) {
        return getContext().getResources().getString(val);
    }

    @Override
    public void setBackFinish() {
        // The listener finishes only an activity host whose canFinish() returns true; for a view
        // or fragment host the click does nothing.
        View backButton = findViewById2(R2.Id.button_left);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (activity != null && activity.canFinish()) {
                        activity.finish();
                    }

                }
            });
        }
    }

    @Override
    public void setBackIcon(int resId) {
        // The view with the button_left id must be an ImageButton or this cast fails.
        ImageButton backButton = (ImageButton) findViewById2(R2.Id.button_left);
        if (backButton != null) {
            backButton.setImageResource(resId);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (activity != null && activity.canFinish()) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void setBackButton(int resId, View.OnClickListener listener) {
        ImageButton vb = (ImageButton) findViewById2(R2.Id.button_left);
        if (vb != null) {
            vb.setImageResource(resId);
            // Replaces whatever listener setBackFinish or setBackIcon put on the button.
            vb.setOnClickListener(listener);
        }
    }

    @Override
    public void hideBackButton() {
        View vb = findViewById2(R2.Id.button_left);
        if (vb != null) {
            vb.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightButton(int resId, View.OnClickListener listener) {
        setRightButton(getStringRes(resId), listener);
    }

    @Override
    public void setRightButton(String text, View.OnClickListener listener) {
        // -1 means "leave the current text colour"; setRightButtonColored checks for it.
        setRightButtonColored(text, -1, listener);
    }

    @Override
    public void setRightButtonColored(int resId, int textColorId, View.OnClickListener listener) {
        setRightButtonColored(getStringRes(resId), textColorId, listener);
    }

    @Override
    public void setRightButtonColored(String resId, int textColorId, View.OnClickListener listener) {
        TextView txt = (TextView) findViewById2(R2.Id.button_right);
        if (txt != null) {

            txt.setOnClickListener(listener);
            txt.setText(resId);
            if (textColorId != -1) {
                txt.setTextColor(textColorId);
            }
            // Clears any icon left by setRightButtonIcon, so text and icon never show together.
            txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void setRightButtonIcon(int resId, View.OnClickListener listener) {
        TextView txt = (TextView) findViewById2(R2.Id.button_right);
        if (txt != null) {

            txt.setOnClickListener(listener);
            // Clearing the text leaves only the drawable, set at the left with its own size; the
            // text overloads remove it again.
            txt.setText(null);
            txt.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getStringRes(resId));
    }

    @Override
    public void setTitle(String text) {
        TextView top_title = (TextView) findViewById2(R2.Id.top_title);
        if (top_title != null) {
            top_title.setText(text);
        }
    }

    @Override
    public void setTitleWithIcon(String title, int icon, View.OnClickListener listener) {
        TextView top_title1 = (TextView) findViewById2(R2.Id.top_title);
        if (top_title1 != null) {
            // No icon means no padding either, so text without an icon is not pushed aside by
            // dp_7.
            if (icon == 0) {
                top_title1.setCompoundDrawablePadding(0);
            } else {
                top_title1.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R2.Dimen.dp_7));
            }

            top_title1.setOnClickListener(listener);
            // Only the right-hand slot is set, which clears any left, top or bottom drawable on
            // the title.
            top_title1.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            top_title1.setText(title);
        }
    }

    @Override
    public void setTitleAndColorResource(int resId, int colorId) {
        setTitleWithColor(getStringRes(resId), colorId);
    }

    @Override
    public void setTitleWithColor(String title, int colorResId) {
        TextView top_title1 = (TextView) findViewById2(R2.Id.top_title);
        if (top_title1 != null) {
            top_title1.setText(title);
            // setTextColor takes a colour value, so the caller must pass a resolved colour, not a
            // resource id.
            top_title1.setTextColor(colorResId);
        }
    }

    @Override
    public void setBarBackgroundColor(int color) {
        View b = findViewById2(R2.Id.topbar);
        if (b != null) {
            b.setBackgroundColor(color);
        }
    }

    @Override
    public void setBarBackground(Drawable resId) {
        View b = findViewById2(R2.Id.topbar);
        if (b != null) {
            b.setBackgroundDrawable(resId);
        }
    }

    @Override
    public void setBarBackgroundResource(int resId) {
        View b = findViewById2(R2.Id.topbar);
        if (b != null) {
            // Resolves resId as a drawable or colour resource for the bar's background.
            b.setBackgroundResource(resId);
        }
    }

    @Override
    public void showLongToast(String msg) {
        if (getContext() != null) {
            // One Toast is reused: its text is replaced and it is shown again. Its duration is
            // fixed when it is first created, so after a long toast showToast still shows
            // long, and the other way round.
            if (toast == null) {
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    @Override
    public void showToastRes(int resId) {
        showLongToast(getStringRes(resId));
    }

    @Override
    public void showToast(String msg) {
        // Same shared Toast as showLongToast; LENGTH_SHORT applies only when this method creates
        // it.
        if (getContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    @Override
    public void showLongToastRes(int resId) {
        showLongToast(getStringRes(resId));
    }

    /**
     * Caching is needed because a ViewStub inflates only once. If the id is missing or is not a
     * ViewStub, null is returned and every caller that uses the result fails; the stub's layout
     * root must be an EmptyView.
     */
    private EmptyView getEmptyView() {
        if (emptyView == null) {
            View emptyViewParent = findViewById2(R2.Id.empty);
            if (emptyViewParent != null && emptyViewParent instanceof ViewStub) {
                emptyView = (EmptyView) ((ViewStub) emptyViewParent).inflate();
            }

        }

        return emptyView;
    }

    @Override
    public void showEmptyPage(String title) {
        // Passes no button title and no listener, so the button and the settings part are hidden.
        showEmpty(R2.Drawable.base_ic_empty, title, null, null, false);
    }

    @Override
    public void showEmptyPageRes(int resId) {
        showEmpty(R2.Drawable.base_ic_empty, getStringRes(resId), null, null, false);
    }

    @Override
    public void setEmptyBackground(int resId) {
        // Inflates the empty view first if needed, so the background can be set before the page is
        // ever shown.
        getEmptyView().setBackgroundResource(resId);
    }

    @Override
    public void hideEmptyPage() {
        // Only hides the view and clears its click listener; a loading animation is stopped only
        // by hideLoadingPage or the show methods.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            getEmptyView().setOnClickListener(null);
        }

    }

    @Override
    public void showEmptyPageWithButton(int icon, int title, int buttonTitle, View.OnClickListener listener) {
        showEmptyWithTitle(icon, getStringRes(title), null, getStringRes(buttonTitle), listener, false);
    }

    @Override
    public void showEmptyWithTitle(int icon, String title, String title2, String buttonTitle, View.OnClickListener listener, boolean showSetting) {
        // Stops any loading animation started by showLoadingPage before the view is reused as an empty
        // page. It also clears the whole-view click so only the button reacts.
        getEmptyView().stopLoading();
        getEmptyView().setOnClickListener(null);
        getEmptyView().setVisibility(View.VISIBLE);
        getEmptyView().setMessage(title);
        getEmptyView().setIcon(icon);
        // showSetting true shows the network-settings part, false hides it.
        getEmptyView().setNetVisibility(!showSetting ? View.GONE : View.VISIBLE);
        // With no listener the button is hidden and buttonTitle is not applied.
        if (listener == null) {
            getEmptyView().setButtonVisibility(View.GONE);
        } else {
            getEmptyView().setButtonVisibility(View.VISIBLE);
            getEmptyView().setButtonClickListener(listener);
            getEmptyView().setButtonText(buttonTitle);
        }
    }

    @Override
    public void showEmpty(int icon, String title, String buttonTitle, View.OnClickListener listener, boolean showSetting) {
        // Passes a null second title.
        showEmptyWithTitle(icon, title, null, buttonTitle, listener, showSetting);

    }

    @Override
    public void showLoadingPage(int resId) {
        // Resolves through the host context, so that context must be non-null.
        showLoadingPage(getContext().getString(resId));

    }

    @Override
    public void showLoadingPage(String message) {
        // The click listener and button are cleared so a tap during loading does nothing.
        // startLoading comes last, after the loading icon is in place.
        getEmptyView().setOnClickListener(null);
        getEmptyView().setVisibility(View.VISIBLE);
        getEmptyView().setMessage(message);
        getEmptyView().setIcon(R2.Drawable.progress_loading_icon);
        getEmptyView().setButtonVisibility(View.GONE);
        getEmptyView().startLoading();
    }

    @Override
    public void hideLoadingPage() {
        if (emptyView != null) {
            // When the view is already GONE nothing is reset, so repeated hides are harmless.
            if (getEmptyView().getVisibility() != View.GONE) {
                getEmptyView().setOnClickListener(null);
                getEmptyView().stopLoading();
                getEmptyView().setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void showClickableEmptyPage(int resId, View.OnClickListener listener) {
        showClickableEmptyPage(getStringRes(resId), listener);

    }

    @Override
    public void showClickableEmptyPage(String msg, View.OnClickListener listener) {
        showClickableEmptyPage(R2.Drawable.base_ic_empty, msg, listener);
    }

    @Override
    public void showClickableEmptyPage(int id, String title, View.OnClickListener listener) {
        // stopLoading ends any animation from showLoadingPage. The click listener is set last and
        // makes the whole view the tap target, since the button is hidden.
        getEmptyView().setVisibility(View.VISIBLE);
        getEmptyView().stopLoading();
        getEmptyView().setMessage(title);
        getEmptyView().setButtonVisibility(View.GONE);
        getEmptyView().setIcon(id);
        getEmptyView().setOnClickListener(listener);

    }

}
