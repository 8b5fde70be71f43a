/*
 * Shows a policy dialog with a title, a message, up to three buttons and two extra links,
 * configured through Builder. Builder turns each text into a DialogItem carrying text, size in sp,
 * a color resource and an item id; show copies the items into a new dialog and displays it.
 * initData then binds each item with setView, hiding views whose item is null. Clicks report to
 * the single SimpleClickListener: buttons send their own item id and dismiss, while the two links
 * send 999 and 888 and leave the dialog open.
 */
package com.prinerex.common.dialog;

import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class PrivacyPolicyDialog extends QsDialogFragment {
    public SimpleClickListener mListener;
    public DialogItem          messageItem;
    public DialogItem          negativeButton;
    public DialogItem          neutralButton;
    public DialogItem          positiveButton;
    public ScrollView          scroll;
    public DialogItem          titleItem;
    public TextView            tv_message;
    public TextView            tv_negative;
    public TextView            tv_neutral;
    public TextView            tv_positive;
    public TextView            tv_title;
    public TextView            tv_user_p;
    public TextView            tv_user_pp;

    /**
     * Plain holder for one text view's settings; the static accessors read or write a given item,
     * and each setter returns the value it stored.
     */
    public static class DialogItem {
        public CharSequence   text;
        public float          textSize;
        /**
         * A color resource id, resolved with ContextCompat.getColor when bound, not an ARGB value.
         */
        @ColorRes public int  textColor;
        public int            itemId;

        public static CharSequence getText(DialogItem item) {
            return item.text;
        }

        public static int getItemId(DialogItem item) {
            return item.itemId;
        }

        public static CharSequence setText(DialogItem item, CharSequence text) {
            item.text = text;
            return text;
        }

        public static int setTextColor(DialogItem item, int textColor) {
            item.textColor = textColor;
            return textColor;
        }

        public static int setItemId(DialogItem item, int itemId) {
            item.itemId = itemId;
            return itemId;
        }

        public static float setTextSize(DialogItem item, float textSize) {
            item.textSize = textSize;
            return textSize;
        }
    }

    public static class Builder {
        public DialogItem          titleItem;
        public DialogItem          messageItem;
        public DialogItem          positiveButton;
        public DialogItem          negativeButton;
        public DialogItem          neutralButton;
        public SimpleClickListener itemClickListener;
        /**
         * Defaults read by the short setters at the moment they are called; changing a field
         * afterwards does not touch items already created.
         */
        @ColorRes public int positiveButtonColor = R.color.colorAccent;
        @ColorRes public int negativeButtonColor = R.color.translucent_black;
        @ColorRes public int titleColor          = R.color.black;
        @ColorRes public int messageColor        = R.color.translucent_black;
        public float         buttonTextSize      = 16.0F;
        public float         titleTextSize       = 18.0F;
        public float         messageTextSize     = 16.0F;
        /**
         * Passed to the dialog's setCancelable; when true, a tap on the dialog's root view also
         * dismisses it.
         */
        public boolean       cancelable          = true;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setItemClickListener(SimpleClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence text) {
            // For example setMessage(text) builds an item with id 0, size 16 and
            // translucent_black.
            return setMessage(text, this.messageTextSize, this.messageColor);
        }

        public Builder setNegativeButton(int itemId, CharSequence text) {
            return setNegativeButton(itemId, text, this.buttonTextSize, this.negativeButtonColor);
        }

        /**
         * For example setPositiveButton(1, "OK") builds an item with id 1, size 16 and
         * colorAccent; that id is what the listener receives on click.
         */
        public Builder setPositiveButton(int itemId, CharSequence text) {
            return setPositiveButton(itemId, text, this.buttonTextSize, this.positiveButtonColor);
        }

        public Builder setTitle(CharSequence text) {
            return setTitle(text, this.titleTextSize, this.titleColor);
        }

        /**
         * Also used for title and message, which get id 0 since they are never clicked.
         */
        public final DialogItem createButtonItem(int itemId, CharSequence text, float textSize, @ColorRes int textColor) {
            DialogItem buttonDialogItem = new DialogItem();
            DialogItem.setItemId(buttonDialogItem, itemId);
            DialogItem.setText(buttonDialogItem, text);
            DialogItem.setTextSize(buttonDialogItem, textSize);
            DialogItem.setTextColor(buttonDialogItem, textColor);
            return buttonDialogItem;
        }

        public Builder setMessage(CharSequence text, float messageTextSize, @ColorRes int messageColor) {
            this.messageItem = createButtonItem(0, text, messageTextSize, messageColor);
            return this;
        }

        public Builder setNegativeButton(int itemId, CharSequence text, float buttonTextSize, @ColorRes int negativeButtonColor) {
            this.negativeButton = createButtonItem(itemId, text, buttonTextSize, negativeButtonColor);
            return this;
        }

        public Builder setPositiveButton(int itemId, CharSequence text, float buttonTextSize, @ColorRes int positiveButtonColor) {
            this.positiveButton = createButtonItem(itemId, text, buttonTextSize, positiveButtonColor);
            return this;
        }

        public Builder setTitle(CharSequence text, float titleTextSize, @ColorRes int titleColor) {
            this.titleItem = createButtonItem(0, text, titleTextSize, titleColor);
            return this;
        }

        public void show() {
            // Uses the screen helper's current activity.
            show(QsHelper.getScreenHelper().currentActivity());
        }

        public void show(FragmentActivity activity) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.setCancelable(this.cancelable);
            // Calling show twice builds two dialogs that share the same DialogItem objects.
            dialog.setButton(this.positiveButton, this.neutralButton, this.negativeButton);
            dialog.setTitleItem(this.titleItem);
            dialog.setMessageItem(this.messageItem);
            dialog.setItemClickListener(this.itemClickListener);
            dialog.show(activity);
        }
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public int layoutId() {
        return R.layout.dialog_privacy_policy;
    }

    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Argument order is positive, neutral, negative.
     */
    private void setButton(DialogItem positiveButton, DialogItem neutralButton, DialogItem negativeButton) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    private void setItemClickListener(SimpleClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    private void setMessageItem(DialogItem messageItem) {
        this.messageItem = messageItem;
    }

    private void setTitleItem(DialogItem titleItem) {
        this.titleItem = titleItem;
    }

    /**
     * Binds one item to its view, and a null item hides the view; with clickToDismiss a listener
     * is attached that reports the item id and then dismisses, even with no listener set.
     */
    private void setView(TextView textView, final DialogItem dialogItem, boolean clickToDismiss) {
        if (dialogItem != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(DialogItem.getText(dialogItem));
            // TextView.setTextSize(float) treats the value as sp.
            textView.setTextSize(dialogItem.textSize);
            // An id that is not a color resource makes getColor throw Resources.NotFoundException.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), dialogItem.textColor));
            if (clickToDismiss) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(DialogItem.getItemId(dialogItem));
                        }
                        dismissAllowingStateLoss();
                    }
                });
                return;
            }
            return;
        }
        textView.setVisibility(View.GONE);
    }

    public void initData() {
        // Title and message only display text, so they get no click listener.
        setView(tv_title, titleItem, false);
        setView(tv_message, messageItem, false);
        setView(tv_neutral, neutralButton, true);
        setView(tv_negative, negativeButton, true);
        setView(tv_positive, positiveButton, true);
        // The two links report without dismissing, unlike the buttons.
        tv_user_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(999);
                }
            }
        });
        tv_user_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(888);
                }
            }
        });
        // The root tap dismisses only when the dialog is cancelable; getView() is checked because
        // it is null until a view exists.
        if (isCancelable() && getView() != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }
}
