/*
 * Holds two private int values, set only by the two-argument constructor.
 */
package jd.cdyjy.mommywant.http;

public class IntPair {
	private int first;
	private int second;
	
	public IntPair() {

    }
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
