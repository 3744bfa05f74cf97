/*
 * Shows a ViewToggle while a PostingIterator run is in progress: visible at start, hidden after
 * the last item. Subclasses supply onItem.
 */
package com.lorvozo.templateappglobal.navigation;

public abstract class ToggledIterator<T> extends PostingIterator<T> {
    private ViewToggle toggle = null;

    public ToggledIterator(ViewToggle inToggle) {
        toggle = inToggle;
    }

    @Override
    protected void onStart() {
        toggle.setVisible(true);
    }

    @Override
    protected abstract void onItem(int index, T item);

    @Override
    protected void onFinish() {
        toggle.setVisible(false);
    }
}
