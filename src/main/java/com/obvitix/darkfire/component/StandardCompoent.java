/*
 * Abstract base for UI components that adds event acceptance to the shared element lifecycle and
 * keeps a parent component reference.
 */
package com.obvitix.darkfire.component;

import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.listener.AcceptedEvent;

public abstract class StandardCompoent extends StandardElement implements
		AcceptedEvent {
	/**
	 * 父控件
	 */
	private StandardCompoent parentCompoent;
}
