/*
 * Serializable pair of two strings, set once in the constructor and exposed only through getters.
 */
package app.content;

import java.io.Serializable;

public class LabelPair implements Serializable {


	private String first;
	private String second;

	public LabelPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getSecond() {
		return second;
	}

	public String getFirst() {
		return first;
	}


}
