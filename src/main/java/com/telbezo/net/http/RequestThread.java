/*
 * Runs the owner's performRequest on a separate thread and prints any Throwable that escapes it.
 */
package com.telbezo.net.http;

class RequestThread extends Thread {
    
    final HttpRequest owner;
     
    RequestThread(HttpRequest owner) {
        this.owner = owner;
    }
     
    @Override
    public void run() {
        try {
	            owner.performRequest(this);
        } catch (Throwable t) {
        	t.printStackTrace();
        }   
    } 
}
