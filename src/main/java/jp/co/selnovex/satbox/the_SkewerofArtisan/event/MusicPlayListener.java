/*
 * Three no-argument callbacks, Title, Kusi and stop, for listeners to implement.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.event;

public interface MusicPlayListener {
	void Title();
	void Kusi();
	void stop();
}
