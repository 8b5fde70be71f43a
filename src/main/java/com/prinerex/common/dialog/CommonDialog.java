/*
 * Text dialog with an optional title, message and up to three buttons, built through the nested
 * DialogBuilder. The builder collects DialogItem values holding an id, text, size and color
 * resource. Its show method creates the dialog, hands it the items and a click listener, and
 * displays it. initData binds each item to its TextView and hides views whose item is null. A
 * button tap reports that button's item id to the listener and then dismisses the dialog.
 */
package com.prinerex.common.dialog;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class CommonDialog extends QsDialogFragment {
    public TextView tv_title;
    public TextView tv_message;
    public TextView tv_positive;
    public TextView tv_negative;
    public TextView tv_neutral;

    /**
     * Set only through the private setters that DialogBuilder.show calls; a null item hides its
     * view.
     */
    public DialogItem     titleItem;
    public DialogItem     messageItem;
    public DialogItem     positiveButton;
    public DialogItem     negativeButton;
    public DialogItem     neutralButton;
    public SimpleClickListener mListener;

    @Override public int layoutId() {
        return R.layout.dialog_common;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Title and message are bound without click handling, while the three buttons are bound as
     * clickable.
     */
    @Override public void initData() {
        setView(tv_title, titleItem, false);
        setView(tv_message, messageItem, false);
        setView(tv_neutral, neutralButton, true);
        setView(tv_negative, negativeButton, true);
        setView(tv_positive, positiveButton, true);
    }

    /**
     * item.textColor is resolved as a color resource id, so it must hold R.color values, not ARGB
     * ints. The size goes to TextView.setTextSize as a float in sp.
     */
    private void setView(TextView view, final DialogItem item, boolean enable) {
        if (view == null) return;
        if (item != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(DialogItem.getText(item));
            view.setTextSize(DialogItem.getTextSize(item));
            view.setTextColor(getResources().getColor(DialogItem.getTextColor(item)));
            if (enable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (mListener != null) {
                            // The listener receives the item id set on the builder, not a button
                            // position, and runs before the dismiss.
                            mListener.onItemClick(DialogItem.getItemId(item));
                        }
                        // Every button tap closes the dialog, whether or not a listener is set.
                        dismissAllowingStateLoss();
                    }
                });
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Private, yet reachable from the nested DialogBuilder; a later call replaces the earlier
     * listener.
     */
    private void setItemClickListener(SimpleClickListener l) {
        this.mListener = l;
    }

    private void setTitleItem(DialogItem titleItem) {
        this.titleItem = titleItem;
    }

    private void setMessageItem(DialogItem messageItem) {
        this.messageItem = messageItem;
    }

    /**
     * Parameter order is positive, neutral, negative, which differs from the field order.
     */
    private void setButton(DialogItem positiveButton, DialogItem neutralButton, DialogItem negativeButton) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    public static DialogBuilder createBuilder() {
        return new DialogBuilder();
    }

    /**
     * Plain holder whose static setters assign a field and return the value passed in.
     */
    public static class DialogItem {
        public int          itemId;
        public float        textSize;
        public int          textColor;
        public CharSequence text;

        public static CharSequence getText(DialogItem item) {
            return item.text;
        }

        public static CharSequence setText(DialogItem item, CharSequence text) {
            item.text = text;
            return text;
        }

        public static int getItemId(DialogItem item) {
            return item.itemId;
        }

        public static int setItemId(DialogItem item, int id) {
            item.itemId = id;
            return id;
        }

        public static float getTextSize(DialogItem item) {
            return item.textSize;
        }

        public static float setTextSize(DialogItem item, float textSize) {
            item.textSize = textSize;
            return textSize;
        }

        public static int getTextColor(DialogItem item) {
            return item.textColor;
        }

        public static int setTextColor(DialogItem item, int textColor) {
            item.textColor = textColor;
            return textColor;
        }
    }

    public static class DialogBuilder {
        public DialogItem     titleItem;
        public DialogItem     messageItem;
        public DialogItem     positiveButton;
        public DialogItem     negativeButton;
        public DialogItem     neutralButton;
        public SimpleClickListener clickListener;
        public DialogClickListener dialogClickListener;

        /**
         * Defaults for the short setter overloads. They are read when each setter is called, so
         * changing one afterwards does not alter items already created.
         */
        public int   positiveColor   = R.color.colorAccent;
        public int   negativeColor   = R.color.translucent_black;
        public int   titleColor      = R.color.black;
        public int   messageColor    = R.color.translucent_black;
        public float buttonTextSize  = 16f;
        public float titleTextSize   = 18f;
        public float messageTextSize = 16f;
        /**
         * Passed to the dialog's setCancelable in show; it governs back presses and outside taps,
         * not the buttons.
         */
        public boolean cancelable = true;

        public DialogBuilder setMessage(CharSequence message) {
            setMessage(message, messageTextSize, messageColor);
            return this;
        }

        /**
         * String resource overloads resolve the text immediately through QsHelper.getString.
         */
        public DialogBuilder setMessage(@StringRes int messageRes) {
            setMessage(QsHelper.getString(messageRes), messageTextSize, messageColor);
            return this;
        }

        /**
         * Title and message items always get id 0, since they never report clicks.
         */
        public DialogBuilder setMessage(CharSequence message, float textSize, @ColorRes int textColor) {
            messageItem = createItem(0, message, textSize, textColor);
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            setTitle(title, titleTextSize, titleColor);
            return this;
        }

        public DialogBuilder setTitle(@StringRes int titleRes) {
            setTitle(QsHelper.getString(titleRes), titleTextSize, titleColor);
            return this;
        }

        public DialogBuilder setTitle(CharSequence title, float textSize, @ColorRes int textColor) {
            titleItem = createItem(0, title, textSize, textColor);
            return this;
        }

        /**
         * itemId is what the click listener later receives, so each button needs a distinct id.
         */
        public DialogBuilder setPositiveButton(int itemId, CharSequence text) {
            setPositiveButton(itemId, text, buttonTextSize, positiveColor);
            return this;
        }

        public DialogBuilder setPositiveButton(int itemId, @StringRes int textRes) {
            setPositiveButton(itemId, QsHelper.getString(textRes), buttonTextSize, positiveColor);
            return this;
        }

        public DialogBuilder setNegativeButton(int itemId, CharSequence text) {
            setNegativeButton(itemId, text, buttonTextSize, negativeColor);
            return this;
        }

        public DialogBuilder setNegativeButton(int itemId, @StringRes int textRes) {
            setNegativeButton(itemId, QsHelper.getString(textRes), buttonTextSize, negativeColor);
            return this;
        }

        public DialogBuilder setPositiveButton(int itemId, CharSequence text, float textSize, @ColorRes int textColor) {
            DialogItem item = createItem(itemId, text, textSize, textColor);
            positiveButton = item;
            return this;
        }

        /**
         * textColor is also looked up as a color resource id when bound, though it is not
         * annotated here.
         */
        public DialogBuilder setNegativeButton(int itemId, CharSequence text, float textSize, int textColor) {
            DialogItem item = createItem(itemId, text, textSize, textColor);
            negativeButton = item;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Factory shared by all the setters; fields are filled through DialogItem's static
         * setters.
         */
        public final DialogItem createItem(int itemId, CharSequence text, float textSize, @ColorRes int textColor) {
            DialogItem item = new DialogItem();
            DialogItem.setItemId(item, itemId);
            DialogItem.setText(item, text);
            DialogItem.setTextSize(item, textSize);
            DialogItem.setTextColor(item, textColor);
            return item;
        }

        public DialogBuilder setClickListener(SimpleClickListener listener) {
            clickListener = listener;
            return this;
        }

        /**
         * The positive button reports onPositiveClick, the other buttons onNegativeClick.
         */
        public DialogBuilder setClickListener(DialogClickListener listener) {
            dialogClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current state.
         */
        public void show(FragmentActivity act) {
            CommonDialog dialog = new CommonDialog();
            dialog.setCancelable(cancelable);
            dialog.setButton(positiveButton, neutralButton, negativeButton);
            dialog.setTitleItem(titleItem);
            dialog.setMessageItem(messageItem);
            dialog.setItemClickListener(clickListener);
            // A DialogClickListener replaces any SimpleClickListener set just above. It is wrapped
            // so the positive button's id maps to onPositiveClick and every other id to
            // onNegativeClick.
            if (dialogClickListener != null) {
                final DialogClickListener listener = dialogClickListener;
                // With no positive button the id is Integer.MIN_VALUE, so ordinary ids such as 1
                // or 2 all go to onNegativeClick. With a positive id of 1, a tap on id 1 reports
                // onPositiveClick.
                final int positiveId = positiveButton == null ? Integer.MIN_VALUE : DialogItem.getItemId(positiveButton);
                final CommonDialog target = dialog;
                dialog.setItemClickListener(new SimpleClickListener() {
                    @Override public void onItemClick(int index) {
                        if (index == positiveId) listener.onPositiveClick(target);
                        else listener.onNegativeClick(target);
                    }
                });
            }
            dialog.show(act);
        }

        /**
         * Shows on whichever activity QsHelper's screen helper reports as current.
         */
        public void show() {
            show(QsHelper.getScreenHelper().currentActivity());
        }
    }
}
