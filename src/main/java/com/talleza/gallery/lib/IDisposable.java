package com.talleza.gallery.lib;

/**
 * Implemented by objects whose resources are released through an explicit dispose call.
 */
public interface IDisposable {

	/**
	 * Releases all held resources.
	 */
	public void dispose();
}
