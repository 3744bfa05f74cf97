/*
 * Makes a spinner show its prompt text until the user picks an item. setAdapter wraps the given
 * adapter in a dynamic proxy. It then uses reflection on AdapterView's private setters to set both
 * the pending and the current selected position to -1. The proxy's handler answers a getView call
 * with a negative position by inflating the platform simple_spinner_item layout filled with
 * getPrompt(). Every other adapter call goes unchanged to the wrapped adapter.
 */
package com.lorvozo.smadobepass.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MvpdSpinner extends Spinner {

	public MvpdSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MvpdSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MvpdSpinner(Context context) {
		super(context);
	}
	
	/**
	 * The proxy implements only SpinnerAdapter, so it cannot be cast to the delegate's own class
	 * or to other interfaces the delegate implements.
	 */
	protected SpinnerAdapter wrapAdapter(SpinnerAdapter adapter) {
		return (SpinnerAdapter) Proxy.newProxyInstance(adapter.getClass().getClassLoader(), new Class[] { SpinnerAdapter.class }, new PromptInjectingHandler(adapter));
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(wrapAdapter(adapter));
		
		// Runs after super.setAdapter so the -1 positions replace the selection that call sets;
		// any failure to find or call the private setters is rethrown as a RuntimeException.
		try {
		    Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
		    m.setAccessible(true);
		    m.invoke(this, -1);

		    m = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
		    m.setAccessible(true);
		    m.invoke(this, -1);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	protected class PromptInjectingHandler implements InvocationHandler {
		protected SpinnerAdapter delegate;
		protected Method getViewMethod;
		
		protected PromptInjectingHandler(SpinnerAdapter delegate) {
			this.delegate = delegate;
			
			try {
				getViewMethod = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		protected View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (position < 0) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView text = (TextView) inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
				v = text;
				text.setText(getPrompt());
			} else {
				v = delegate.getView(position, convertView, parent);
			}
			
			return v;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				// Only getView with a negative first argument is intercepted; getView for 0 and
				// up, and all other methods, go to the delegate.
				if (method.equals(getViewMethod) && (Integer) args[0] < 0) {
					return getView((Integer) args[0], (View) args[1], (ViewGroup) args[2]);
			    } else {
			        return method.invoke(delegate, args);
			    }
			} catch (InvocationTargetException e) {
				// Unwraps the delegate's own exception so callers see it rather than the
				// reflection wrapper.
				throw e.getTargetException();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
	}

}
