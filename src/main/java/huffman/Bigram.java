package huffman;

/**
 * This class represents a bigram (a pair of characters)
 * with its count.
 *
 */

class Bigram {
	String string;
	long value;

	public Bigram(String string, long value) {
		this.string = string;
		this.value = value;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
