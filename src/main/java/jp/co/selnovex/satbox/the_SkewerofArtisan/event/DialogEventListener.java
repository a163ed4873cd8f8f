/*
 * One callback, onShow, receiving an int id from its caller.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

public interface DialogEventListener {
	
	public void onShow(int id);
}
