package com.bririvio.personal.food;

import android.content.Intent;

/**
 * Brings the food app's tab screen (type "food/main") back to the front: the screens above it
 * close and the running one is reused, so its onResume reads the stored "jump_type" and switches
 * tab. The caller sets action and type.
 */
public class FoodIntent extends Intent {

	public FoodIntent() {
		super();
		addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}
}
