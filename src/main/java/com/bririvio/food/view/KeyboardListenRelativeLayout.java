package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard from its own height. With the window resized for
 * the keyboard, the layout shrinks when the keyboard shows and grows back when it hides. It must
 * fill the window for this to work.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	/** 初始化 */
	public static final int KEYBOARD_STATE_INIT = -1;
	/** 键盘隐藏 */
	public static final int KEYBOARD_STATE_HIDE = -2;
	/** 键盘显示 */
	public static final int KEYBOARD_STATE_SHOW = -3;

	/**
	 * Receives one of the KEYBOARD_STATE_* values.
	 */
	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
	/** The tallest height seen, taken as the height without the keyboard */
	private int maxHeight;
	private boolean hasKeyboard;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.onKeyboardStateChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldh == 0) {
			// First layout
			maxHeight = h;
			notifyState(KEYBOARD_STATE_INIT);
			return;
		}
		maxHeight = Math.max(maxHeight, h);
		if (h < maxHeight) {
			if (!hasKeyboard) {
				hasKeyboard = true;
				notifyState(KEYBOARD_STATE_SHOW);
			}
		} else if (hasKeyboard) {
			hasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (onKeyboardStateChangedListener != null) {
			onKeyboardStateChangedListener.onKeyboardStateChanged(state);
		}
	}
}
