/*
 * Shows a list of strings as TagView children that flow left to right and wrap into rows. setTags
 * rebuilds the children, and onMeasure places each one and records its top-left corner in
 * positions. onLayout only replays those corners, so layout relies on a measure pass having run
 * for the current children. Clicks report the tag's index and text to one shared listener, and
 * selection lives in each TagView, read back by index.
 */
package com.example.hashtag.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Lays out one TagView per tag, left to right, wrapping to a new line when a row is full. */
public class TagContainerLayout extends ViewGroup {

    private final int spacing = (int) (6 * getResources().getDisplayMetrics().density);
    private List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;
    /** Each child's x and y, worked out in onMeasure. */
    private int[] positions = new int[0];

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Keeps its own copy, so later changes to the caller's list do not break the index match
        // between children and tags that getSelectedTagViewText relies on.
        this.tags = new ArrayList<>(tags);
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a local so each click lambda keeps its own index.
            int position = i;
            TagView tagView = new TagView(getContext(), tags.get(i));
            tagView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(position, tagView.getText().toString());
                }
            });
            addView(tagView);
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public TagView getTagView(int position) {
        // The cast assumes every child is a TagView, which holds while setTags is the only place
        // that adds children; getChildAt gives null for an index out of range.
        return (TagView) getChildAt(position);
    }

    public void selectTagView(int position) {
        getTagView(position).selectView();
    }

    public void deselectTagView(int position) {
        getTagView(position).deselectView();
    }

    public List<String> getSelectedTagViewText() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getTagView(i).getIsViewSelected()) {
                selected.add(tags.get(i));
            }
        }
        return selected;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for tags inside the horizontal padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        positions = new int[getChildCount() * 2];
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only when the row already holds a tag, so a tag wider than the row goes on a
            // row of its own instead of leaving an empty row above it. Example: width 300, spacing
            // 15, tags 120 and 150 wide: the second starts at x 135 and ends at 285, so it stays;
            // a third tag 40 wide would start at 300 and end at 340, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            positions[2 * i] = getPaddingLeft() + x;
            positions[2 * i + 1] = getPaddingTop() + y;
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Width takes the whole spec size; height is the bottom of the last row plus padding, and
        // resolveSize keeps it within what the parent allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(getPaddingTop() + y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // positions holds x at 2i and y at 2i+1, already relative to this view, so the left
            // and top parameters are not needed.
            child.layout(positions[2 * i], positions[2 * i + 1],
                    positions[2 * i] + child.getMeasuredWidth(), positions[2 * i + 1] + child.getMeasuredHeight());
        }
    }
}
