package huffman;

/**
 * This class represents the nodes in the huffman tree,
 * ordered by the frequency of their bigram.
 *
 */

class Node implements Comparable<Node>{
	int freq;
	String bigram;
	String BitString = "";
	boolean isFinished = false;
	Node root;
	Node left;
	Node right;
	
	/**
	 * Orders by freq only. Equal counts compare as 0, so their order in a PriorityQueue depends on
	 * insertion order.
	 */
	@Override
	public int compareTo(Node that) {
		if(this.freq> that.freq){
			return 1;
			}
		else if(this.freq < that.freq){
			return -1;
			}
		else 
			return 0;
		}
	
	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public String getBigram() {
		return bigram;
	}

	public void setBigram(String bigram) {
		this.bigram = bigram;
	}

	public Node getLeft() {
		return left;
	}

	public void setLeft(Node left) {
		this.left = left;
	}

	public Node getRight() {
		return right;
	}

	public void setRight(Node right) {
		this.right = right;
	}

	public boolean isLeaf(){
		if(left == null && right == null){
			return true;
		}
		else 
			return false;
	}
		
	public String toString(){
		return bigram+" " +freq;
	}
	
	public void inOrderPrint(Node root){
		if(root.left != null){
			inOrderPrint(root.left);
		}
		if(root.right != null){
			inOrderPrint(root.right);
		}
	}
	
	/**
	 * A child's code is its parent's code plus '0' for left or '1' for right. The root's code
	 * stays "".
	 */
	private void setHuffmanCoderString() {
		isFinished = true;
		Node left = getLeft();
		if (left != null) {
		left.BitString = this.BitString+"0";
		left.setHuffmanCoderString();
		}
		Node right = getRight();
		if (right != null) {
		right.BitString = this.BitString+"1";
		right.setHuffmanCoderString();
		}
	}
	
	/**
	 * The first call on a tree's root assigns codes for the whole tree and marks every node
	 * finished, so the recursive calls below only register leaves in both symbol tables.
	 */
	public void generateHuffmanCoderString(){
		if (!isFinished){
		setHuffmanCoderString();
		isFinished = true;
	}
		if(isLeaf())
		{
		HuffmanEncoder.addToSymbolMap(getBigram(), BitString);
		HuffmanDecoder.addToSymbolMap(getBigram(), BitString);
		}
		if (left != null) {
		left.generateHuffmanCoderString();
		}
		if (right != null){
		right.generateHuffmanCoderString();
		}
	}
}
