/*
 * Callback interface that receives one untyped value through acceptedEvent.
 */
package com.obvitix.darkfire.listener;

public interface AcceptedEvent {
	
	void acceptedEvent(Object value);

}
