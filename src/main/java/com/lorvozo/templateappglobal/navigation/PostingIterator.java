/*
 * Feeds an Iterable to onItem one element per Handler message and reposts itself after each
 * element, so a long list is spread over turns of the message loop. onStart runs first, and
 * onFinish runs once the iterator is empty.
 */
package com.lorvozo.templateappglobal.navigation;

import android.os.Handler;

import java.util.Iterator;

public abstract class PostingIterator<T> implements Runnable {
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this must be created on a
     * thread that has one.
     */
    private Handler handler = new Handler();
    private Iterator<T> items;
    private int index;

    protected abstract void onStart();
    protected abstract void onItem(int index, T item);
    protected abstract void onFinish();

    public void start(Iterable<T> inItems) {
        onStart();
        index = 0;
        items = inItems.iterator();
        handler.post(this);
    }

    public void cancel() {
        items = null;
    }

    @Override
    public void run() {
        // After cancel, pending runs return here, so onFinish is not called.
        if(items == null) { return; }
        if( items.hasNext() ) {
            onItem(index++, items.next());
            handler.post(this);
        } else {
            onFinish();
        }
    }
}
