/*
 * A padded, centred label drawn on a rounded GradientDrawable, whose fill colour and text colour
 * can be changed after construction. Selection is a plain flag that TagContainerLayout reads back.
 */
package com.example.hashtag.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.sjh.hashtag.ai.get.followers.likes.R;

/** One tag of a TagContainerLayout: a rounded label that can be selected. */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    /**
     * One drawable, kept as a field so setTagSelectedBackgroundColor recolours the background
     * already set on the view.
     */
    private final GradientDrawable background = new GradientDrawable();
    private boolean viewSelected;

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 8 dp across and 4 dp up and down, turned into pixels by the screen density; for example,
        // density 2 gives 16 and 8 px.
        int padding = (int) (8 * density);
        setText(text);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding / 2, padding, padding / 2);
        background.setCornerRadius(12 * density);
        setBackground(background);
        setTagSelectedBackgroundColor(getResources().getColor(R.color.back_color));
        setTagTextColor(getResources().getColor(R.color.black));
    }

    public boolean getIsViewSelected() {
        return viewSelected;
    }

    public void selectView() {
        viewSelected = true;
    }

    public void deselectView() {
        viewSelected = false;
    }

    public void setTagSelectedBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
