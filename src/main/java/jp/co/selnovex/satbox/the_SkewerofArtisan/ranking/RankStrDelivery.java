/*
 * Holds one ranking row: an int that GameMyEntry fills with a score and RankAdapter shows as the
 * rank number, plus three strings. GameMyEntry puts the date in item1 and leaves the other two
 * empty.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.ranking;

public class RankStrDelivery implements Comparable<Integer> {
	private int rankno;
	private String item1;
	private String item21;
	private String item22;

	public RankStrDelivery(int arankno, String aitem1, String aitem21,
			String aitem22) {
		rankno = arankno;
		item1 = aitem1;
		item21 = aitem21;
		item22 = aitem22;
	}

	public int getRankNo() {
		return rankno;
	}

	public String getItem1() {
		return item1;
	}

	public String getItem21() {
		return item21;
	}

	public String getItem22() {
		return item22;
	}

	@Override
	public int compareTo(Integer arg0) {
		return 0;
	}
}
